/*
 * Holds the ids of the check-in, redeem and reward messages. Each function returns only the id and
 * leaves resolving it to the caller.
 */
package app.messages

import eu.kanade.tachiyomi.R

object StringKeys {
    fun checkInFailed() = R.string.checkin_failed
    fun redeemSuccessFormat() = R.string.checkin_redeem_success
    fun redeemFailed() = R.string.checkin_redeem_failed
    fun loadBenefitsFailed() = R.string.checkin_load_failed
    fun rewardFailed() = R.string.checkin_reward_failed
    fun rewardedAdLabel() = R.string.checkin_rewarded_ad_label
    fun multiplierSuccessFormat() = R.string.checkin_multiplier_success
}
