/*
 * Holds the immutable state of a community board list screen; by default nothing is loading, there
 * are no boards and no error, the user is logged out and the unread total is zero.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityBoardDto

data class CommunityBoardListState(
    val loading: Boolean = false,
    val boards: List<CommunityBoardDto> = emptyList(),
    val error: String? = null,
    val isLoggedIn: Boolean = false,
    val isStaff: Boolean = false,
    /** Refresh indicator, separate from [loading]. */
    val isRefreshing: Boolean = false,
    val requiresLogin: Boolean = false,
    val unreadTotal: Int = 0,
)
