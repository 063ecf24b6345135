/*
 * Gson-mapped inbox counters, with a total and an unread count each for replies, likes and system
 * entries, plus overall ones.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * unreadTotal also accepts the keys unread_total or unread; every count is nullable.
 */
data class CommunitySessionInboxDto(
    val total: Int? = null,
    @SerializedName(value = "unreadTotal", alternate = ["unread_total", "unread"])
    val unreadTotal: Int? = null,
    val replyTotal: Int? = null,
    val replyUnreadTotal: Int? = null,
    val likeTotal: Int? = null,
    val likeUnreadTotal: Int? = null,
    val systemTotal: Int? = null,
    val systemUnreadTotal: Int? = null
)
