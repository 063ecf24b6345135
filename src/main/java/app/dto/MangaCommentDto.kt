/*
 * Comment data for a manga, where every field is nullable with a null default and timestamps stay
 * as unparsed strings.
 */
package app.dto

/**
 * previewReplies holds instances of this same class, so reply lists can nest as deep as the data
 * goes.
 */
data class MangaCommentDto(
    val id: String? = null,
    val mangaId: String? = null,
    val externalMangaRef: String? = null,
    val author: MangaCommentAuthorDto? = null,
    val content: String? = null,
    val likeCount: Int? = null,
    val replyCount: Int? = null,
    val parentCommentId: String? = null,
    val replyToUser: MangaCommentAuthorDto? = null,
    val previewReplies: List<MangaCommentDto>? = null,
    val status: String? = null,
    val moderationReason: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val ingestedAt: String? = null,
    val likedByMe: Boolean? = null
)
