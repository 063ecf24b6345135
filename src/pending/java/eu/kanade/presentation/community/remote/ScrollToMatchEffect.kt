/*
 * Scrolls the thread list to a pending target reply, highlights it, and clears the target. If the
 * reply is not loaded and nothing is loading, it asks the model for more posts so that a later run
 * can find it.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel

class ScrollToMatchEffect(
    private val model: ThreadScreenModel,
    private val listState: LazyListState,
    private val targetReplyId: MutableState<String?>,
    private val threadState: State<ThreadState>,
    private val highlight: MutableState<String?>,
) {
    suspend fun scrollToMatch() {
        val targetId = ThreadScreen.readStringValue(targetReplyId) ?: return
        val ts = ThreadScreen.readThreadState(threadState)
        val posts = ts.posts

        if (posts.any { it.id == targetId }) {
            val index = posts.indexOfFirst { it.id == targetId }
            if (index < 0) return

            // Number of list items placed before the first post
            val leadingItems = 2 + (if (ts.isHeaderShown && ts.header != null) 1 else 0)
            listState.animateScrollToItem(leadingItems + index)
            ThreadScreen.updateStringState(highlight, targetId)
            ThreadScreen.writeStringState(targetReplyId, null)
        } else if (!ts.isLoading && !ts.isLoadingMore) {
            if (ts.hasMore) model.loadMore()
        }
    }
}
