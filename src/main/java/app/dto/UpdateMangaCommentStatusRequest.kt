/*
 * Request to change a manga comment's status, where reason may be omitted.
 */
package app.dto

data class UpdateMangaCommentStatusRequest(
    val status: String,
    val reason: String? = null
)
