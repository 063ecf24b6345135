/*
 * Describes a community thread as decoded from JSON. Every field is nullable and defaults to null,
 * so a key that is absent stays null and does not make decoding fail.
 */
package app.dto

import kotlinx.serialization.Serializable

import com.google.gson.annotations.SerializedName

@Serializable
data class CommunityThreadDto(
    // 也接受 "thread_id" 或 "threadId"
    @SerializedName(value = "id", alternate = ["thread_id", "threadId"])
    val id: String? = null,
    
    // 也接受 "board_id"
    @SerializedName(value = "boardId", alternate = ["board_id"])
    val boardId: String? = null,

    val title: String? = null,
    val content: String? = null,
    val imageUrl: String? = null,
    val imageUrls: List<String>? = null,
    val tags: List<String>? = null,
    val author: CommunityAuthorDto? = null,
    val status: String? = null,
    val isPinned: Boolean? = null,
    val isFeatured: Boolean? = null,
    val likeCount: Int? = null,
    val favoriteCount: Int? = null,
    val replyCount: Int? = null,
    val viewCount: Int? = null,
    val lastReplyAt: String? = null,
    val lastReplyUser: CommunityAuthorDto? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val likedByMe: Boolean? = null,
    val favoritedByMe: Boolean? = null,
    val linkedMangas: List<CommunityLinkedMangaDto>? = null
)
