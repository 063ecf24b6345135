/*
 * Pairs a nullable list of threads with an optional page cursor; both default to null.
 */
package app.dto

data class CommunityThreadListResponse(
    val items: List<CommunityThreadDto>? = null,
    val page: CommunityPageCursor? = null
)
