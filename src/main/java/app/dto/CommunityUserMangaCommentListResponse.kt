/*
 * Pairs an optional list of manga comments with optional offset page data.
 */
package app.dto

data class CommunityUserMangaCommentListResponse(
    val items: List<MangaCommentDto>? = null,
    val page: CommunityOffsetPage? = null,
)
