/*
 * Screen and model for paging through the main proxy source's catalogue with filter chips. On
 * creation the model calls PrivalioService.updateSources and warms the source's filter cache. It
 * then loads page 1 and waits a bounded time for a non-empty filter list before putting the
 * filters into state. The screen shows the filter row, a progress bar while loading, the manga
 * list and a load-more button. A chip change calls reload and the button calls loadMore. Both go
 * through load, which replaces the list for page 1 and appends for later pages.
 */
package eu.kanade.tachiyomi.ui.category

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.manga.MangaScreen
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Browses the main source's catalogue by its filter chips. */
class ProxyCategoryScreen : Screen {
    /**
     * A key generated per instance, so each pushed screen is distinct.
     */
    override val key: ScreenKey = uniqueScreenKey

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Creating the model starts its init block, so the first page load begins as soon as the
        // screen is shown.
        val model = rememberScreenModel { ProxyCategoryScreenModel() }
        val state by model.state.collectAsState()
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.category_browse)) },
                    navigationIcon = {
                        IconButton(onClick = navigator::pop) {
                            Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.action_back))
                        }
                    },
                )
            },
        ) { padding ->
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // The filter row receives model::reload, so every chip change restarts the list
                // from page 1.
                item { ProxyInlineFilters(state.filters, model::reload) }
                // Shown for the first load, for reloads and for load-more alike, because all of
                // them set loading.
                if (state.loading) item { LinearProgressIndicator(Modifier.fillMaxWidth()) }
                items(state.mangas, key = { it.url }) { manga ->
                    ListItem(
                        headlineContent = { Text(manga.title) },
                        modifier = Modifier.clickable { navigator.push(MangaScreen(model.localId(manga))) },
                    )
                }
                // Hidden while any load runs and after the server reports no further page; a
                // failed later page clears loading, so the button comes back for a retry.
                if (state.hasNextPage && !state.loading) {
                    item { TextButton(onClick = model::loadMore) { Text(stringResource(R.string.action_load_more)) } }
                }
            }
        }
    }
}

/** The catalogue pages that the main source's search gives for the chosen filters. */
class ProxyCategoryScreenModel(
    private val repository: MangaRepository = Injekt.get(),
) : StateScreenModel<ProxyCategoryScreenModel.State>(State()) {

    /**
     * loading starts true because init begins loading page 1 as soon as the model is created.
     */
    data class State(
        val filters: FilterList = FilterList(),
        val mangas: List<SManga> = emptyList(),
        val page: Int = 0,
        val hasNextPage: Boolean = false,
        val loading: Boolean = true,
    )

    /**
     * Page 1 is requested before the wait for filters, so the list can appear before the chips do.
     */
    init {
        screenModelScope.launch(Dispatchers.IO) {
            PrivalioService.updateSources()
            val source = ProxySourceManager.getMainSource()
            source.warmFilterCache()
            load(1)
            // Each of the 50 steps sleeps 100 ms only while the filter list is still empty. Once
            // filters exist the remaining steps pass without delay, so at most about 5 seconds go
            // by before the filters are stored, whether or not any arrived.
            repeat(FILTER_WAIT_STEPS) {
                if (source.getFilterList().isNotEmpty()) return@repeat
                delay(FILTER_WAIT_MS)
            }
            // resolveFilters receives a FilterList built from the source's current filters along
            // with the filters already in state, and its result becomes state.filters.
            mutableState.update { it.copy(filters = resolveFilters(FilterList(source.getFilterList().list), it.filters)) }
        }
    }

    /** A chip changed: the list starts again from its first page. */
    fun reload() {
        // The current filters are wrapped in a new FilterList; load(1) itself reads its filters
        // from source.getFilterList(), not from state.filters.
        mutableState.update { it.copy(filters = FilterList(it.filters.list)) }
        screenModelScope.launch(Dispatchers.IO) { load(1) }
    }

    fun loadMore() {
        // loading is set before the coroutine starts, so a second tap arriving in between is
        // rejected here.
        if (state.value.loading) return
        mutableState.update { it.copy(loading = true) }
        // The page is read when the coroutine runs; with page 2 loaded, page 3 is requested.
        screenModelScope.launch(Dispatchers.IO) { load(state.value.page + 1) }
    }

    private suspend fun load(page: Int) {
        mutableState.update { it.copy(loading = true) }
        val source = ProxySourceManager.getMainSource()
        // Every failure becomes null, so no error reaches the state; the query is empty and only
        // the filters narrow the search.
        val result = runCatching { source.getSearchManga(page, "", source.getFilterList()) }.getOrNull()
        mutableState.update {
            // A failed later page keeps the list and page number unchanged. A failed page 1 falls
            // through and gives an empty list with hasNextPage false.
            if (result == null && page > 1) return@update it.copy(loading = false)
            it.copy(
                mangas = if (page == 1) result?.mangas.orEmpty() else it.mangas + result?.mangas.orEmpty(),
                page = page,
                hasNextPage = result?.hasNextPage == true,
                loading = false,
            )
        }
    }

    /**
     * The main source is looked up again at tap time, and the manga is stored under that source's
     * id.
     */
    fun localId(manga: SManga): Long = repository.getOrInsert(ProxySourceManager.getMainSource().id, manga).id

    private companion object {
        /**
         * 50 steps of 100 ms give about 5 seconds of waiting for filters.
         */
        const val FILTER_WAIT_STEPS = 50
        const val FILTER_WAIT_MS = 100L
    }
}
