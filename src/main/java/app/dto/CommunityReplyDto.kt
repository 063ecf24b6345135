/*
 * Models a community reply that may point to a thread, a parent reply and a replied-to user, and
 * can carry nested preview replies, linked mangas and image URLs.
 */
package app.dto

/**
 * Every property is nullable and defaults to null, so decoding works when keys are absent;
 * previewReplies nests this same type.
 */
@kotlinx.serialization.Serializable
data class CommunityReplyDto(
    val id: String? = null,
    val threadId: String? = null,
    val threadTitle: String? = null,
    val parentReplyId: String? = null,
    val replyToUserId: String? = null,
    val content: String? = null,
    val author: CommunityAuthorDto? = null,
    val status: String? = null,
    val likeCount: Int? = null,
    val replyCount: Int? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val likedByMe: Boolean? = null,
    val replyToUser: CommunityAuthorDto? = null,
    val previewReplies: List<CommunityReplyDto>? = null,
    val linkedMangas: List<CommunityLinkedMangaDto>? = null,
    val imageUrls: List<String>? = null,
)
