/*
 * Holds the display state for one community thread screen: the thread, its paged replies, the
 * reply composer and moderation flags.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityThreadDto
import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityReplyDto

/**
 * Defaults describe an idle screen with nothing loaded, an empty draft and replies sorted
 * "newest"; a null replyCursor with repliesHasMore false means no further reply page is known.
 */
data class CommunityThreadDetailState(
    val loading: Boolean = false,
    val thread: CommunityThreadDto? = null,
    val replies: List<CommunityReplyDto> = emptyList(),
    val replyCursor: String? = null,
    val repliesHasMore: Boolean = false,
    val loadingReplies: Boolean = false,
    val loadingMoreReplies: Boolean = false,
    val replySort: String = "newest",
    val replyDraft: String = "",
    val replyTargetId: String? = null,
    val replyTargetName: String? = null,
    val replyLinkedMangas: List<CommunityLinkedMangaDto> = emptyList(),
    val sendingReply: Boolean = false,
    val error: String? = null,
    val isStaff: Boolean = false,
    val replyStatusFilter: String? = null,
    val isRefreshing: Boolean = false,
    val threadRemoved: Boolean = false,
    val snackbarMessage: String? = null,
    val isDeleting: Boolean = false,
    val requiresLogin: Boolean = false,
)
