/*
 * Holds a list of threads plus an offset page. Either part may be absent, and each defaults to
 * null.
 */
package app.dto

data class CommunityUserThreadListResponse(
    val items: List<CommunityThreadDto>? = null,
    val page: CommunityOffsetPage? = null,
)
