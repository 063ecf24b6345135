/*
 * Holds a serializable VIP flag and expiry time, and each is null when absent from the input.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
@SerialName("zz_loM-mehm1eHrjEEfOi5halFwdl-MsQB2BakCah6tE")
data class VipStatus2(
    @SerialName("zSkDcww0F-PHJPhAPRtcUjA")
    @JsonNames("zs3JK-L4HEV1f-X5QuQ7YkQ")
    val isVip: Boolean? = null,

    @SerialName("z4VywNVxzQflNQkhZcaiaeQ")
    @JsonNames("z11kkOIUSjjfGdKFV3tXOwA")
    val vipExpiresAt: Long? = null
)
