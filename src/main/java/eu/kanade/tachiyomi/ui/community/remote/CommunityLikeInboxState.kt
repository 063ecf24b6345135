/*
 * Immutable UI state for the paged like-notification inbox, with separate flags for the first
 * load, refresh and loading more, plus items, page, totals and error text.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityLikeInboxItemDto as CommunityLikeNotification

data class CommunityLikeInboxState(
    val loading: Boolean = false,
    val isRefreshing: Boolean = false,
    val loadingMore: Boolean = false,
    val items: List<CommunityLikeNotification> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val total: Int = 0,
    val unreadTotal: Int = 0,
    val error: String? = null,
)
