/*
 * Serializable payload carrying an optional verify token and two client-reported flags: reward
 * earned and load timed out.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode to null or false.
 */
@Serializable
@SerialName("zoO0anD1Rwd_WegzUMapmUPTOUxO5HKM6atbSefHWfdg")
data class RewardPayload(
    @SerialName("zzM1hLmkLyenA7fvUDGHerg") val verifyToken: String? = null,
    @SerialName("zXDm551uYNlbCCBCLqXM2Pi_HSAQoJNTCb2AnGj5NAak") val clientRewardEarned: Boolean = false,
    @SerialName("zBbmv2mBca6QdzSVlawYLDC67JzktpYBw9MSV3cVcrY4") val clientLoadTimedOut: Boolean = false
)
