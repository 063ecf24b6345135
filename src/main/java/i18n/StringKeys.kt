/*
 * Gives VIP, reward-ad and general string resource ids under one object. The VIP ids are
 * functions, called with parentheses; the rest are properties. Both forms return the same kind of
 * plain R.string Int.
 */
package i18n

import eu.kanade.tachiyomi.R

object StringKeys {
    /**
     * Messages for the VIP plan and order flow.
     */
    fun vipPlansLoadFailed() = R.string.vip_plans_load_failed
    fun vipPaymentMethodsLoadFailed() = R.string.vip_payment_methods_load_failed
    fun vipStatusLoadFailed() = R.string.vip_status_load_failed
    fun vipCreateOrderFailed() = R.string.vip_create_order_failed
    fun vipOrderOpeningPayment() = R.string.vip_order_opening_payment
    fun vipPlanDefaultSummary() = R.string.vip_plan_default_summary
    fun vipOrderCreated() = R.string.vip_order_created
    fun vipDays() = R.string.vip_days
    fun vipPlanDaysTitle() = R.string.vip_plan_days_title
    /**
     * Messages for reward ads that time out, are not ready, or give no reward.
     */
    val rewardLoadTimeout = R.string.ad_reward_load_timeout
    val rewardAdNotReady = R.string.ad_reward_not_ready
    val rewardNotEarned = R.string.ad_reward_not_earned
    val new_chapter = R.string.new_chapter
    val settings_clear_data = R.string.settings_clear_data
    val webmax_loading_not_closed = R.string.webmax_loading_not_closed
    val error_unknown = R.string.error_unknown
}
