/*
 * Serializable reward state holding a target count, reward days and a reached flag.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to zero or false when its key is absent.
 */
@SerialName(value = "zqf1QDRgL1i_HMIX3mRp_TmtFxqBdRbZkGKEw7vywXd0")
@Serializable
data class RewardProgress(
    @SerialName(value = "zpp8e4Qr-m9o6wYdt7OE80w")
    val targetCount: Int = 0,
    @SerialName(value = "zR4cUgRDo1EvUSs_ISLP-cA")
    val rewardDays: Int = 0,
    @SerialName(value = "zMk56HI_lM_Pb3Ys2qQF4ZQ")
    val reached: Boolean = false,
)
