/*
 * Drives paging for a lazy list: a snapshot flow recomputes a (near end, scrolling) pair whenever
 * the read list state changes, repeats are dropped, and ScrollEndCollector calls loadMore.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import kotlinx.coroutines.flow.distinctUntilChanged

class ScrollEndWatcher(
    private val listState: LazyListState,
    private val model: ThreadScreenModel,
) {
    suspend fun watch() {
        snapshotFlow { nearEndAndScrolling(listState) }
            .distinctUntilChanged()
            .collect(ScrollEndCollector(model))
    }

    private fun nearEndAndScrolling(state: LazyListState): Pair<Boolean, Boolean> {
        val lastVisibleIndex = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val totalItems = state.layoutInfo.totalItemsCount
        // Example: with 20 items, a last visible index of 16 or higher counts as near end (16 >=
        // 16); an empty list never does.
        val nearEnd = lastVisibleIndex >= totalItems - 4 && totalItems > 0
        return nearEnd to state.isScrollInProgress
    }
}
