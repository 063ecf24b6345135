/*
 * Holds reply items and a page cursor, each null when missing.
 */
package app.dto

data class CommunityReplyListResponse(
    val items: List<CommunityReplyDto>? = null,
    val page: CommunityPageCursor? = null,
)
