/*
 * Describes one entry in a community reply inbox, read from JSON with Gson. Each field accepts
 * camelCase and snake_case keys, and some also accept shorter aliases. Every field is nullable and
 * defaults to null, so an entry that lacks any key still deserializes, and callers must null-check
 * each field they use.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each field under its first name and accepts any listed alternate when reading. If
 * one object holds several names for the same field, such as both "title" and "threadTitle",
 * whichever comes later in the JSON sets threadTitle.
 */
data class CommunityReplyInboxItemDto(
    val id: Long? = null,
    @SerializedName(value = "itemType", alternate = ["item_type", "type"])
    val itemType: String? = null,
    @SerializedName(value = "threadId", alternate = ["thread_id"])
    val threadId: String? = null,
    @SerializedName(value = "threadTitle", alternate = ["thread_title", "title"])
    val threadTitle: String? = null,
    @SerializedName(value = "replyId", alternate = ["reply_id"])
    val replyId: String? = null,
    @SerializedName(value = "replyContent", alternate = ["reply_content", "content"])
    val replyContent: String? = null,
    @SerializedName(value = "sourceKey", alternate = ["source_key"])
    val sourceKey: String? = null,
    @SerializedName(value = "sourceId", alternate = ["source_id"])
    val sourceId: Long? = null,
    @SerializedName(value = "mangaId", alternate = ["manga_id"])
    val mangaId: String? = null,
    @SerializedName(value = "commentId", alternate = ["comment_id"])
    val commentId: String? = null,
    @SerializedName(value = "replyAuthor", alternate = ["reply_author", "author"])
    val replyAuthor: CommunityAuthorDto? = null,
    @SerializedName(value = "createdAt", alternate = ["created_at"])
    val createdAt: String? = null,
    @SerializedName(value = "isRead", alternate = ["is_read", "read"])
    val isRead: Boolean? = null,
    @SerializedName(value = "readAt", alternate = ["read_at"])
    val readAt: String? = null,
)
