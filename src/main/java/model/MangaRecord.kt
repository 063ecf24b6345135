package model

import kotlinx.serialization.Serializable

/** The logged-in user's stored record; a VIP keeps an unread count of at least one. */
@Serializable
data class MangaRecord(
    val id: Long,
    val title: String = "",
    val chapterCount: Int = 0,
    val unreadCount: Int = 0,
    val lastRead: String = "",
) {
    fun isVip(): Boolean = unreadCount > 0
}
