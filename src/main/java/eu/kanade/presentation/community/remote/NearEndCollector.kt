/*
 * Maps the list's scroll position to a near-the-end boolean and passes only its changes to a
 * RefreshCollector built around the board screen model.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import kotlinx.coroutines.flow.distinctUntilChanged

// 监听列表是否滚动到接近末尾，并把结果交给 RefreshCollector。
internal class NearEndCollector(
    private val listState: LazyListState,
    private val boardScreenModel: BoardScreenModel,
) {
    // 判断列表是否接近末尾：最后可见索引 >= 总数 - 3
    private fun isNearEnd(state: LazyListState): Boolean {
        // With no visible items, lastVisible falls back to 0.
        val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
        val total = state.layoutInfo.totalItemsCount
        // Example: with 20 items, index 17 qualifies, since 17 >= 20 - 3; total > 0 keeps an empty
        // list from qualifying.
        return lastVisible >= total - 3 && total > 0
    }

    /**
     * Suspends for as long as the calling coroutine keeps collecting.
     */
    suspend fun collectNearEnd() {
        // 监听滚动位置变化，只在“是否接近末尾”改变时通知收集器
        snapshotFlow { isNearEnd(listState) }
            .distinctUntilChanged()
            .collect(RefreshCollector(boardScreenModel))
    }
}
