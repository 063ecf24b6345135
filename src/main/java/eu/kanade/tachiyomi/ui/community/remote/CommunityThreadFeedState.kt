/*
 * Immutable snapshot of a paged, sortable thread feed; every change makes a new copy instead of
 * editing this one.
 */
package eu.kanade.tachiyomi.ui.community.remote

/**
 * The defaults describe an empty, idle feed sorted by latest, with no cursor, error or pending
 * message.
 */
data class CommunityThreadFeedState(
    val loading: Boolean = false,
    val loadingMore: Boolean = false,
    val threads: List<app.dto.CommunityThreadDto> = emptyList(),
    val nextCursor: String? = null,
    val hasMore: Boolean = false,
    val sort: String = "latest",
    val error: String? = null,
    val isStaff: Boolean = false,
    val statusFilter: String? = null,
    val isRefreshing: Boolean = false,
    val snackbarMessage: String? = null,
    val isDeleting: Boolean = false,
    val requiresLogin: Boolean = false,
)
