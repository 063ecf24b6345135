/*
 * All claim-result fields are nullable with null defaults, so each one must be null-checked before
 * use.
 */
package app.dto

data class SystemNotificationClaimResponse(
    val notificationId: Long? = null,
    val claimed: Boolean? = null,
    val rewardType: String? = null,
    val rewardAmount: Int? = null,
    val claimedAt: Long? = null,
    val coinBalance: Int? = null,
    val vipExpiresAt: Long? = null
)
