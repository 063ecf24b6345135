/*
 * Serializable reward snapshot pairing a coin count, default zero, with a status defaulting to a
 * newly constructed RewardState2.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zmUN_PLlRQTlpMzNDbnRCPwd6QrdjWGq2iVJrVmP5icI")
data class RewardState(
    @SerialName("z0oyc-0cXuqpC6Gfkfn0gGQ")
    val gainedTaskCoins: Int = 0,
    @SerialName("zEWsnMDxRKO3S04qFP2srgA")
    val status: RewardState2 = RewardState2()
)
