package app.dto

/**
 * 漫画下载状态
 */
data class MangaDownloadStatusDto(
    /* 开关 */
    val enabled: Boolean = false,
    /* 需要完成广告数 */
    val adsRequired: Int = 2,
    /* 已完成广告数 */
    val completedAds: Int = 0,
    /* 是否已授权 */
    val authorized: Boolean = false,
    /* VIP 是否直接下载 */
    val vipDirectDownload: Boolean = false,
    /* VIP 到期时间戳 */
    val vipExpiresAt: Long? = null,
    /* 授权 Key */
    val authorizationKey: String? = null,
    /* 授权发放时间戳 */
    val grantedAt: Long? = null,
    /* 授权过期时间戳 */
    val expiresAt: Long? = null,
    /* 尝试 ID */
    val attemptId: String? = null
)
