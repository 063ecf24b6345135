/*
 * Holds VIP state for kotlinx serialization: a missing flag decodes as false and a missing expiry
 * as null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z8uAowzNITHUcLA7CSKpbrQ")
data class VipStatus(
    @SerialName("zSkDcww0F-PHJPhAPRtcUjA")
    val isVip: Boolean = false,
    @SerialName("z4VywNVxzQflNQkhZcaiaeQ")
    val vipExpiresAt: Long? = null
)
