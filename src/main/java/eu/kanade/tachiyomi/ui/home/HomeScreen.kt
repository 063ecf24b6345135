/*
 * Hosts the home tabs under a tab navigator, with a bottom bar to switch between them, and lets
 * the rest of the app switch tabs through openTab. openTab sends a request into a channel that the
 * composed screen drains in a LaunchedEffect. Each request is mapped to one of the home tabs, and
 * a library request with a manga id also pushes that manga's screen onto the app's navigator.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import app.presentation.util.HomeTab
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.CurrentTab
import cafe.adriel.voyager.navigator.tab.TabNavigator
import downloads.DownloadsTab
import eu.kanade.tachiyomi.ui.library.LibraryTab
import eu.kanade.tachiyomi.ui.mainpage.MainPageTab
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import eu.kanade.tachiyomi.ui.profile.ProfileTab
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/** The navigator's root: the home tabs with a bottom bar to switch between them. */
object HomeScreen : Screen {

    /**
     * The channel is created without a buffer, so send suspends until the collector in Content
     * takes the value; openTab therefore waits while the home screen is not composed.
     */
    private val openTabEvent = Channel<Tab>()

    /** What the app's shortcuts and intents ask to open, mapped onto the home tabs. */
    sealed interface Tab {
        data object History : Tab
        data object Browse : Tab
        data object Updates : Tab
        // A null mangaId opens the library alone.
        data class Library(val mangaId: Long? = null) : Tab
        data class More(val toDownloads: Boolean) : Tab
    }

    suspend fun openTab(tab: Tab) {
        openTabEvent.send(tab)
    }

    @Composable
    override fun Content() {
        // The cast is unchecked, so any entry from HomeTabs.getTabs that is not a HomeTab fails
        // only when its key or options are read.
        @Suppress("UNCHECKED_CAST")
        val tabs = HomeTabs.getTabs() as List<HomeTab>
        // The tabs push their screens onto the app's navigator, not the tab navigator's own.
        val navigator = LocalNavigator.currentOrThrow
        TabNavigator(HomeTabs.getDefaultTab()) { tabNavigator ->
            CompositionLocalProvider(LocalNavigator provides navigator) {
                Scaffold(
                    bottomBar = {
                        NavigationBar {
                            // Selection compares keys, so the bar also highlights a tab that was
                            // switched to through openTab.
                            tabs.forEach { tab ->
                                NavigationBarItem(
                                    selected = tabNavigator.current.key == tab.key,
                                    onClick = { tabNavigator.current = tab },
                                    icon = { tab.options.icon?.let { Icon(it, contentDescription = null) } },
                                    label = { Text(tab.options.title) },
                                )
                            }
                        }
                    },
                ) { padding ->
                    Box(Modifier.padding(padding)) {
                        CurrentTab()
                    }
                }
            }
            // Keyed on Unit, the collection starts once when the tab navigator enters composition
            // and stops when it leaves.
            LaunchedEffect(Unit) {
                openTabEvent.receiveAsFlow().collect {
                    tabNavigator.current = when (it) {
                        // History, Browse and Updates have no tabs of their own and all land on
                        // the main page. For example, Library(42) selects LibraryTab and pushes
                        // MangaScreen(42) on top, and More(true) selects DownloadsTab.
                        Tab.History, Tab.Browse, Tab.Updates -> MainPageTab
                        is Tab.Library -> LibraryTab.also { _ -> it.mangaId?.let { id -> navigator.push(MangaScreen(id)) } }
                        is Tab.More -> if (it.toDownloads) DownloadsTab else ProfileTab
                    }
                }
            }
        }
    }
}
