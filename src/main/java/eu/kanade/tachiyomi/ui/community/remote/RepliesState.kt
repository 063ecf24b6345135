package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityReplyInboxItemDto

/** The reply inbox: an idle, empty list on page 1 until the first load. */
data class RepliesState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val isLoadingMore: Boolean = false,
    val items: List<CommunityReplyInboxItemDto> = emptyList(),
    val page: Int = 1,
    val hasMore: Boolean = false,
    val total: Int = 0,
    val unreadTotal: Int = 0,
    val error: String? = null,
)
