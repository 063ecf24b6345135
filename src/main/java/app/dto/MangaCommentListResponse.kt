/*
 * Page of manga comments: items plus paging data, either possibly null.
 */
package app.dto

data class MangaCommentListResponse(
    val items: List<MangaCommentDto>? = null,
    val page: MangaCommentPageDto? = null
)
