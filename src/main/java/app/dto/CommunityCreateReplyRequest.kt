/*
 * Reply request where only content is required; parent reply, reply-to user, linked mangas and
 * images are optional.
 */
package app.dto

data class CommunityCreateReplyRequest(
    val content: String,
    val parentReplyId: String? = null,
    val replyToUserId: String? = null,
    val linkedMangas: List<CommunityLinkedMangaDto> = emptyList(),
    val imageUrls: List<String> = emptyList()
)
