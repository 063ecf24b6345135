/*
 * One reward tier for display, with progress from 0 to 1.
 */
package app.invite.ui

data class InviteRewardTierUi(
    val targetCount: Int,
    val rewardText: String,
    val reached: Boolean,
    val progress: Float
)
