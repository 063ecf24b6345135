package app.strings

import eu.kanade.tachiyomi.R

object StringResources {
    fun inviteBothGetVip() = R.string.invite_both_get_vip
    fun maxRewardUnlocked() = R.string.invite_max_reward_unlocked
    fun fridayMultiplier() = R.string.checkin_friday_multiplier
    fun doubleMultiplier() = R.string.checkin_double_multiplier
    fun vipDays() = R.string.benefit_vip_days
    fun rewardReceived() = R.string.invite_reward_received
    fun inviteRewardProgress() = R.string.invite_reward_progress
    fun nextReward() = R.string.invite_next_reward
    fun weekday() = R.string.checkin_weekday
}
