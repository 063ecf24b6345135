/*
 * Serializable payload of exchanged days with a RewardState2 status.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing fields decode to 0 days and a no-argument RewardState2().
 */
@Serializable
@SerialName("zYU9hMsU0oPiam0dTuJ-5Sd-BFnbPvXKzwYbglJA5z_Y")
data class ExchangePayload(
    @SerialName("zEUbvHvLT2T9PlHEQT5I6fw") val exchangedDays: Int = 0,
    @SerialName("zEWsnMDxRKO3S04qFP2srgA") val status: RewardState2 = RewardState2()
)
