/*
 * Shows the home screen's main page from a MainPageScreenModel's state: placeholder items while
 * loading, then a search field, three cards and the first page of the main source's popular manga.
 * The model starts loading when it is created. It updates the sources, fetches off the main thread
 * and publishes Loaded even when the fetch fails; an empty result then offers a retry that calls
 * load again. Search, category browsing and taps on a manga push screens onto the root navigator,
 * and a tap first resolves the manga's local id.
 */
package eu.kanade.tachiyomi.ui.mainpage

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.presentation.util.HomeTab
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchScreen
import eu.kanade.tachiyomi.ui.category.ProxyCategoryScreen
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The home screen's main page: search, the three cards and the main source's popular manga. */
data object MainPageTab : HomeTab {

    /**
     * Index 0u; the library tab uses 1u.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 0u,
            title = stringResource(R.string.tab_main_page),
            icon = rememberVectorPainter(Icons.Outlined.Home),
        )

    @Composable
    override fun Content() {
        // The tab's own navigator holds the tabs; screens go on the root one above it.
        val navigator = LocalNavigator.currentOrThrow.let { it.parent ?: it }
        // The model is scoped to this tab's screen, so it and its first load survive
        // recomposition.
        val model = rememberScreenModel { MainPageScreenModel() }
        val state by model.state.collectAsState()
        // The query survives recreation. A search starts only for a non-blank query, which is
        // trimmed first: "  one piece " searches for "one piece".
        var query by rememberSaveable { mutableStateOf("") }
        LazyColumn(Modifier.fillMaxSize()) {
            // The section title is emitted in both states, so it stays first while the content
            // below changes.
            item(content = MainPageTabSingletons.sectionTitleItem)
            when (val current = state) {
                // Loading emits five fixed items from MainPageTabSingletons and no search field or
                // manga rows.
                MainPageScreenModel.State.Loading -> {
                    item(content = MainPageTabSingletons.loadingItem)
                    item(content = MainPageTabSingletons.errorItem)
                    item(content = MainPageTabSingletons.dividerItem)
                    item(content = MainPageTabSingletons.labeledItem)
                    item(content = MainPageTabSingletons.headerSpacerItem)
                }
                is MainPageScreenModel.State.Loaded -> {
                    item {
                        OutlinedTextField(
                            value = query,
                            onValueChange = { query = it },
                            leadingIcon = MainPageTabSingletons.searchIcon,
                            trailingIcon = {
                                IconButton(onClick = { navigator.push(ProxyCategoryScreen()) }) {
                                    // The trailing icon opens category browsing whatever the query
                                    // holds.
                                    Icon(Icons.Outlined.Category, stringResource(R.string.category_browse))
                                }
                            },
                            placeholder = { Text(stringResource(R.string.search)) },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(
                                onSearch = { if (query.isNotBlank()) navigator.push(GlobalSearchScreen(query.trim())) },
                            ),
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        )
                    }
                    // All three cards sit in one lazy item, so they scroll as a unit; their
                    // content comes from MainPageTabSingletons.
                    item {
                        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            Card(Modifier.fillMaxWidth(), content = MainPageTabSingletons.accessTimeCard)
                            Card(Modifier.fillMaxWidth(), content = MainPageTabSingletons.personCard)
                            Card(Modifier.fillMaxWidth(), content = MainPageTabSingletons.campaignCard)
                        }
                    }
                    item(content = MainPageTabSingletons.labeledItem)
                    // An empty list, including one left by a failed fetch, adds a message and a
                    // retry button that calls load, which switches the state back to Loading
                    // first.
                    if (current.mangas.isEmpty()) {
                        item {
                            Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                MainPageTabSingletons.emptyStateText()
                                TextButton(onClick = model::load, content = MainPageTabSingletons.textButtonLabel)
                            }
                        }
                    }
                    // Rows are keyed by url, so each url must appear only once on the page; a
                    // repeated url makes the lazy list throw.
                    items(current.mangas, key = { it.url }) { manga ->
                        ListItem(
                            headlineContent = { Text(manga.title) },
                            modifier = Modifier.clickable {
                                // localId runs inside the model's scope, so the push happens only
                                // after the repository lookup or insert has returned.
                                model.screenModelScope.launch {
                                    navigator.push(MangaScreen(model.localId(manga)))
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/** Loads the main source's popular manga for the main page. */
class MainPageScreenModel : StateScreenModel<MainPageScreenModel.State>(State.Loading) {

    /**
     * Loading carries no data; Loaded holds the fetched page, which may be empty.
     */
    sealed interface State {
        data object Loading : State
        data class Loaded(val mangas: List<SManga>) : State
    }

    /**
     * Loading starts as soon as the model is created.
     */
    init {
        load()
    }

    fun load() {
        // Resetting to Loading first makes a retry show the placeholders again.
        mutableState.value = State.Loading
        screenModelScope.launch(Dispatchers.IO) {
            // Within the same coroutine the sources are updated before the main source is looked
            // up.
            PrivalioService.updateSources()
            // runCatching wraps only the popular fetch. Any exception there gives an empty list
            // and still leads to Loaded. Only page 1 is fetched.
            val mangas = runCatching { ProxySourceManager.getMainSource().getPopularManga(1).mangas }.getOrDefault(emptyList())
            mutableState.value = State.Loaded(mangas)
        }
    }

    /** The local id of [manga], stored on first open. */
    fun localId(manga: SManga): Long = Injekt.get<MangaRepository>().getOrInsert(ProxySourceManager.getMainSource().id, manga).id
}
