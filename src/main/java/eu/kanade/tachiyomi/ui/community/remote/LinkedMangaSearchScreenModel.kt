/*
 * Searches every proxy source for a query a page number at a time and gathers the hits into one
 * deduplicated list of Manga. search cancels the running job, resets state to the new query and
 * asks for page 1. loadMore asks each source for the next page in turn and merges the new hits
 * into the list. It sets hasMore when any source reported a further page.
 */
package eu.kanade.tachiyomi.ui.community.remote

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import domain.Manga
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Searches the proxy sources for manga to link to a new thread, a page at a time. */
class LinkedMangaSearchScreenModel : StateScreenModel<LinkedMangaSearchScreenModel.State>(State()) {

    data class State(
        val query: String = "",
        val results: List<Manga> = emptyList(),
        val page: Int = 0,
        val hasMore: Boolean = false,
        val loading: Boolean = false,
    )

    private var job: Job? = null

    fun search(query: String) {
        job?.cancel()
        mutableState.value = State(query = query)
        loadMore()
    }

    fun loadMore() {
        val current = state.value
        // Stops a call while a load is running, for a blank query, or once a page has loaded with
        // no source reporting more.
        if (current.loading || current.query.isBlank() || (current.page > 0 && !current.hasMore)) return
        mutableState.update { it.copy(loading = true) }
        job = screenModelScope.launch(Dispatchers.IO) {
            val page = current.page + 1
            var more = false
            val found = ProxySourceManager.getSources().flatMap { source ->
                runCatching { source.getSearchManga(page, current.query, FilterList()) }.getOrNull()?.let { result ->
                    more = more || result.hasNextPage
                    result.mangas.map { Manga(source = source.id, url = it.url, title = it.title) }
                }.orEmpty()
            }
            // A search cancelled mid-request drops its results here, so they never mix into the
            // newer query's state.
            ensureActive()
            mutableState.update {
                // Dedup keeps the first Manga for each source and url pair, so entries already
                // listed keep their place.
                it.copy(results = (it.results + found).distinctBy { m -> m.source to m.url }, page = page, hasMore = more, loading = false)
            }
        }
    }
}
