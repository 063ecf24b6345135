package eu.kanade.tachiyomi.data.user

import kotlinx.serialization.Serializable

/** The community session as the app keeps it: who is logged in and their inbox counts. */
@Serializable
data class UserProfile(
    val userId: String,
    val nickname: String = "",
    val isAdmin: Boolean = false,
    val isVip: Boolean = false,
    val vipExpiresAt: Long? = null,
    val inboxTotal: Int = 0,
    val inboxUnreadTotal: Int = 0,
    val inboxReplyTotal: Int = 0,
    val inboxReplyUnreadTotal: Int = 0,
    val inboxLikeTotal: Int = 0,
    val inboxLikeUnreadTotal: Int = 0,
    val inboxSystemTotal: Int = 0,
    val inboxSystemUnreadTotal: Int = 0,
    val updatedAt: Long = 0L,
)
