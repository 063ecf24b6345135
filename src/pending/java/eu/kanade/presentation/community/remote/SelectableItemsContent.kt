/*
 * Draws the system notification at one lazy-list index, then a divider. The row shows as claiming
 * while the notification's id is in state.claimingIds.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationState
import app.model.SystemNotification

private class SelectableItemsContent(
  private val notifications: List<SystemNotification>,
  private val state: SystemNotificationState,
  private val onSelect: (Long) -> Unit,
  private val onDismiss: (Long) -> Unit,
) {
  @Composable
  fun invoke(scope: LazyItemScope, index: Int) {
    val notification = notifications[index]
    val notificationId = notification.notificationId
    // If notificationId is null, both select and dismiss clicks do nothing, since let only runs on
    // a non-null id.
    SystemNotificationRow(
      notification = notification,
      isClaiming = notificationId in state.claimingIds,
      onSelect = { notificationId?.let(onSelect) },
      onDismiss = { notificationId?.let(onDismiss) },
    )
    CommunityRemoteHorizontalDivider()
  }
}
