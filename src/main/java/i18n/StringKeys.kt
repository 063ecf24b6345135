package i18n

import eu.kanade.tachiyomi.R

object StringKeys {
    val rewardLoadTimeout = R.string.ad_reward_load_timeout
    val rewardAdNotReady = R.string.ad_reward_not_ready
    val rewardNotEarned = R.string.ad_reward_not_earned
}
