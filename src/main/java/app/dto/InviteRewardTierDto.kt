/*
 * Describes one invite reward tier: target invite count, reward days, and whether it is reached.
 */
package app.dto

data class InviteRewardTierDto(
    val targetCount: Int = 0,
    val rewardDays: Int = 0,
    val reached: Boolean = false,
)
