package account

/** The signed-in user as the profile screens show it. */
data class UserInfo(
    val userId: Long,
    val userName: String,
    val isVip: Boolean = false,
    val vipLevelName: String? = null,
    val vipExpiresAt: Long = 0L,
    val avatar: String = "",
    val signature: String = "",
    val sex: Int = 0,
    val isAuthor: Boolean = false,
)
