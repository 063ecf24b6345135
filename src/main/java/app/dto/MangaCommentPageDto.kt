/*
 * Unlike the other DTOs here, neither field has a default; only nextCursor may be null.
 */
package app.dto

data class MangaCommentPageDto(
    val nextCursor: String?,
    val hasMore: Boolean
)
