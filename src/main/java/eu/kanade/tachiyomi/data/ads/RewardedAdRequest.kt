/*
 * Immutable bundle of ids, reward name and amount, and a load timeout.
 */
package eu.kanade.tachiyomi.data.ads

data class RewardedAdRequest(
    val codeId: String,
    val userId: String,
    val mediaExtra: String,
    val rewardName: String,
    val rewardAmount: Int,
    val loadTimeoutSeconds: Int,
)
