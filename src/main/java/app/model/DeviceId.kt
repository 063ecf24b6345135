/*
 * Wraps one device identifier string in a serializable data class for kotlinx.serialization.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("z9o_1oshGcTUZN_NWTZrdpjgWRPosAFzv1-hthNoKYI8")
@Serializable
data class DeviceId(
    @SerialName("z4FCHQsk0hfd0-9pe4Q1s4Q")
    val deviceId: String
)
