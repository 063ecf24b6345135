package account

data class UserInfo(
    val userId: Long,
    val userName: String,
    val isVip: Boolean = false,
    val vipLevelName: String? = null,
    val vipExpiresAt: Long = 0L,
)
