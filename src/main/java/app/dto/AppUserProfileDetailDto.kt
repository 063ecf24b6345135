package app.dto

/**
 * App 用户详细资料。
 */
data class AppUserProfileDetailDto(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val backgroundImage: String? = null,
    val sex: Int? = null,
    val bio: String? = null,

    val isStaff: Boolean? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val nameColor: String? = null,
)
