/*
 * Immutable value holding reward details plus a server error code and message.
 */
package eu.kanade.tachiyomi.data.ads

data class RewardedAdResult(
    val rewardType: Int,
    val rewardName: String?,
    val rewardAmount: Int,
    val rewardPropose: Float,
    val serverErrorCode: Int,
    val serverErrorMessage: String?,
)
