/*
 * Holds resolved fixed strings plus formatters that insert counts or reward text into localized
 * templates.
 */
package app.invite.ui

data class BenefitUiText(
    val inviteBothGetVip: String,
    val maxRewardUnlocked: String,
    val fridayMultiplier: String,
    val doubleMultiplier: String,
    val vipDays: (Int) -> String,
    val rewardReceived: (Int) -> String,
    val inviteRewardProgress: (Int, String) -> String,
    val nextReward: (Int, String) -> String,
    val weekday: (Int) -> String
)
