/*
 * Renders the like-inbox row for the item at one lazy-list index, with a divider below.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.LikeInboxItem

private class ThreadItemsContent(
  private val items: List<LikeInboxItem>,
  private val onItemAction: (LikeInboxItem) -> Unit,
  private val onSecondAction: (LikeInboxItem) -> Unit,
) {
  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index]
    // Clicking the row calls onItemAction with the item captured at this index; user clicks go
    // straight to onSecondAction.
    LikeInboxRow(item = item, onClick = { onItemAction(item) }, onUserClick = onSecondAction)
    CommunityRemoteHorizontalDivider()
  }
}
