/*
 * Groups a user's profile, stats, threads and replies with separate offset page data for threads
 * and replies.
 */
package app.dto

/**
 * Every field defaults to null, so any part may be absent.
 */
data class AppUserDetailResponseDto(
    val profile: AppUserProfileDetailDto? = null,
    val stats: AppUserDetailStatsDto? = null,
    val threads: List<CommunityThreadDto>? = null,
    val replies: List<CommunityReplyDto>? = null,
    val threadPage: CommunityOffsetPage? = null,
    val replyPage: CommunityOffsetPage? = null,
)
