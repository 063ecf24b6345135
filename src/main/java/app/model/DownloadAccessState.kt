/*
 * Serializable record of download access: enabled flag, ads required versus completed,
 * authorization and VIP direct-download flags, and optional key, attempt id and timestamps.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property has a default, so decoding with a field absent fills it: disabled, unauthorized, 2
 * ads required, 0 completed, nullable fields null.
 */
@SerialName("zETnzBoF-DOUVaTbiGvEXNj5oDfPuSnNH-xXwd5wk_28")
@Serializable
data class DownloadAccessState(
    @SerialName("zNP1fefHOoJLqmh-p-t4cgA")
    val enabled: Boolean = false,
    @SerialName("zUg_xzQXM1iQlqWxn_TlLXg")
    val adsRequired: Int = 2,
    @SerialName("zjvOGUxc46dMRxyJS6SmoBg")
    val completedAds: Int = 0,
    @SerialName("z3xXP-gfJRqfFPHWF6U5Daw")
    val authorized: Boolean = false,
    @SerialName("zcMlc4FdISW9wYssgsB4abTje9NRh6bdkgW9vp6K-E9U")
    val vipDirectDownload: Boolean = false,
    @SerialName("z4VywNVxzQflNQkhZcaiaeQ")
    val vipExpiresAt: Long? = null,
    @SerialName("zrcxvSSvlRdBsMNOLEYg5k0NiM_tg0unWNc_dcNQs8nI")
    val authorizationKey: String? = null,
    @SerialName("ztVR9rfOmiyzGqO0-en6tNg")
    val grantedAt: Long? = null,
    @SerialName("zbBocHwzdwSxixcpqNWPajA")
    val expiresAt: Long? = null,
    @SerialName("z-oI8sMPeKi8OkQVNKNt1aA")
    val attemptId: String? = null
)
