/*
 * Holds an immutable snapshot of a paged, refreshable list of remote system notifications, with
 * loading flags, counts, in-progress claim ids and one-off messages.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.dto.SystemNotificationItemDto as RemoteUserNotification

/**
 * The defaults describe an idle, empty first page with no more pages, no pending claims and no
 * error or action message.
 */
data class SystemNotificationState(
    val loading: Boolean = false,
    val isRefreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val items: List<RemoteUserNotification> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val total: Int = 0,
    val unreadTotal: Int = 0,
    val claimingIds: Set<Long> = emptySet(),
    val error: String? = null,
    val actionMessage: String? = null,
)
