/*
 * Renders the reply inbox row for the item at one lazy-list index, followed by a divider.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.model.ListItem

private class SecondItemsContent(
  private val items: List<ListItem>,
  private val onItemAction: (ListItem) -> Unit,
  private val onSecondAction: (ListItem) -> Unit,
) {
  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index]
    // A row click passes the item captured here to onItemAction; onSecondAction goes to the row
    // unchanged for user clicks.
    ReplyInboxRow(item = item, onClick = { onItemAction(item) }, onUserClick = onSecondAction)
    CommunityRemoteHorizontalDivider()
  }
}
