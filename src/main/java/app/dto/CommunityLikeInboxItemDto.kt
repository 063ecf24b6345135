/*
 * One community inbox entry for a like: what was liked, its thread and source context, who liked
 * it, and its read state, with every field optional.
 */
package app.dto

data class CommunityLikeInboxItemDto(
    val id: Long? = null,
    val targetType: String? = null,
    val targetId: String? = null,
    val targetContent: String? = null,
    val threadId: String? = null,
    val threadTitle: String? = null,
    val sourceKey: String? = null,
    val sourceId: Long? = null,
    val mangaId: String? = null,
    val commentId: String? = null,
    val likeAuthor: CommunityAuthorDto? = null,
    val createdAt: String? = null,
    val isRead: Boolean? = null,
    val readAt: String? = null
)
