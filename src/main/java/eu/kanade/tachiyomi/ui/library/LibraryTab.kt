/*
 * Lists the favorite manga from the injected MangaRepository, narrowed by three tri-state filters
 * (unread, bookmarked, completed) that survive recreation through rememberSaveable. The list is
 * rebuilt whenever the repository's changes flow emits or a filter changes. Each rebuild reads
 * each favorite's chapters and tests the results with keeps. A tap on a row pushes the manga
 * screen onto the navigator.
 */
package eu.kanade.tachiyomi.ui.library

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.presentation.util.HomeTab
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import domain.Manga
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import preference.TriState
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home screen's library tab: the manga added to the library, filtered, each opening its manga screen. */
data object LibraryTab : HomeTab {

    /**
     * Index 1u; the main page tab uses 0u.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 1u,
            title = stringResource(R.string.tab_library),
            icon = rememberVectorPainter(Icons.Outlined.CollectionsBookmark),
        )

    /** Whether [value] passes the filter [state]: off keeps all, ENABLED_IS keeps true, ENABLED_NOT keeps false. */
    fun keeps(state: TriState, value: Boolean): Boolean =
        when (LibraryFilterSwitchMap1.`$SwitchMap$preference$TriState`[state.ordinal]) {
            // The branch number is looked up by the state's ordinal. Branch 2 returns the value as
            // it is, branch 3 returns its negation, and every other branch keeps the manga.
            2 -> value
            3 -> !value
            else -> true
        }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val repository = remember { Injekt.get<MangaRepository>() }
        // The value itself is not read below; it serves as a remember key, so every emission
        // rebuilds the list.
        val changes by repository.changes.collectAsState()
        // All three filters start DISABLED, so a fresh tab shows every favorite.
        var unread by rememberSaveable { mutableStateOf(TriState.DISABLED) }
        var bookmarked by rememberSaveable { mutableStateOf(TriState.DISABLED) }
        var completed by rememberSaveable { mutableStateOf(TriState.DISABLED) }
        // The rebuild runs in composition and fetches the chapters once per favorite. A manga with
        // no chapters gives false for both any() checks, so it stays only where the unread and
        // bookmarked filters keep false values or keep all. Likewise, a manga whose chapters are
        // all read gives false for unread.
        val library = remember(changes, unread, bookmarked, completed) {
            repository.getFavorites().filter { manga: Manga ->
                val chapters = repository.getChapters(manga.id)
                keeps(unread, chapters.any { !it.read }) &&
                    keeps(bookmarked, chapters.any { it.bookmark }) &&
                    keeps(completed, manga.status == SManga.COMPLETED.toLong())
            }
        }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.padding(horizontal = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Local helper: a click advances the state with next(), the chip shows as selected
                // for every state except DISABLED, and ENABLED_NOT adds a cross to the label.
                @Composable
                fun filter(label: Int, value: TriState, set: (TriState) -> Unit) = FilterChip(
                    selected = value != TriState.DISABLED,
                    onClick = { set(value.next()) },
                    label = { Text(stringResource(label) + if (value == TriState.ENABLED_NOT) " ✕" else "") },
                )
                filter(R.string.filter_unread, unread) { unread = it }
                filter(R.string.filter_bookmarked, bookmarked) { bookmarked = it }
                filter(R.string.manga_status_completed, completed) { completed = it }
            }
            // The empty text shows above the list, and the LazyColumn is still composed, empty.
            if (library.isEmpty()) {
                Text(stringResource(R.string.library_empty), Modifier.padding(16.dp))
            }
            LazyColumn(Modifier.fillMaxSize()) {
                // Rows are keyed by manga id, so getFavorites must not return the same manga
                // twice.
                items(library, key = { it.id }) { manga ->
                    ListItem(
                        headlineContent = { Text(manga.title) },
                        supportingContent = manga.author?.let { { Text(it) } },
                        modifier = Modifier.clickable { navigator.push(MangaScreen(manga.id)) },
                    )
                }
            }
        }
    }
}
