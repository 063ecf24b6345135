/*
 * Runs one query against every proxy source at once and publishes each source's outcome into
 * observable state as soon as that source answers. search cancels any earlier run, resets state to
 * the new query, calls PrivalioService.updateSources before reading the source list, and then
 * marks every source Loading. Each source then gets its own child coroutine, which swaps its entry
 * for Success or Error. done turns true only after all children have ended. localId turns a tapped
 * result into a stored manga id.
 */
package eu.kanade.tachiyomi.ui.browse.source.globalsearch

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.network.ApiException
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Searches every source for one query; each source's result comes in as it is ready. */
open class GlobalSearchPresenter(
    private val repository: MangaRepository = Injekt.get(),
) : StateScreenModel<GlobalSearchPresenter.State>(State()) {

    sealed interface SearchResult {
        data object Loading : SearchResult
        data class Success(val mangas: List<SManga>) : SearchResult
        data class Error(val message: String?) : SearchResult
    }

    data class State(
        val query: String = "",
        val results: List<Pair<CatalogueSource, SearchResult>> = emptyList(),
        val done: Boolean = false,
    )

    /**
     * The running search, kept so a new query can cancel it.
     */
    private var job: Job? = null

    /** The sources searched. */
    open fun getSources(): List<CatalogueSource> = ProxySourceManager.getSources()

    fun search(query: String) {
        // Cancelling here also cancels every per-source child, so results from the previous query
        // stop arriving.
        job?.cancel()
        mutableState.value = State(query)
        job = screenModelScope.launch(Dispatchers.IO) {
            PrivalioService.updateSources()
            val sources = getSources()
            // The list order is fixed here from getSources, and later updates replace entries in
            // place, so the order never changes.
            mutableState.update { it.copy(results = sources.map { source -> source to SearchResult.Loading }) }
            coroutineScope {
                sources.forEach { source ->
                    launch {
                        val result = try {
                            SearchResult.Success(source.getSearchManga(1, query, FilterList()).mangas)
                        } catch (e: CancellationException) {
                            // Rethrown so a cancelled search ends instead of being recorded as an
                            // Error for that source.
                            throw e
                        } catch (e: Exception) {
                            // The message from ApiException.fromThrowable wins; the raw exception
                            // message is the fallback, and both may be null.
                            SearchResult.Error(ApiException.fromThrowable(e)?.message ?: e.message)
                        }
                        // A request that returns after its search was cancelled stops here, so a
                        // stale result never lands in the next query's state.
                        ensureActive()
                        mutableState.update { state ->
                            state.copy(results = state.results.map { if (it.first == source) source to result else it })
                        }
                    }
                }
            }
            // Reached only after coroutineScope has waited for every per-source child, whether it
            // succeeded or failed.
            mutableState.update { it.copy(done = true) }
        }
    }

    /** The local id of [manga] from [source], stored on first open. */
    fun localId(source: CatalogueSource, manga: SManga): Long = repository.getOrInsert(source.id, manga).id
}
