/*
 * Serializable invite-code login payload: inviteCode must always be supplied, identify defaults to
 * a fixed string, deviceId to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("z3g4uB-0b1560eEbF7alKMbOq_7mcP0KxmYuDUp-QtfE")
@Serializable
data class InviteLoginRequest(
    @SerialName("zpt2ce-TkeVzGegGNDyqHZw")
    val inviteCode: String,
    @SerialName("zM9TzUzNkFhVwwqa7dMlVfQ")
    val identify: String = "fhmh",
    @SerialName("z4FCHQsk0hfd0-9pe4Q1s4Q")
    val deviceId: String? = null
)
