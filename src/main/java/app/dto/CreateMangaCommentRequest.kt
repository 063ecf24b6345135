/*
 * Holds the body for creating a manga comment. Only content is required, and both comment ids
 * default to null.
 */
package app.dto

data class CreateMangaCommentRequest(
    val content: String,
    val parentCommentId: String? = null,
    val replyToCommentId: String? = null,
)
