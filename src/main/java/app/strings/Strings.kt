/*
 * Resource ids for the VIP order dialog: the order id and status lines, paid and pending labels,
 * and the refresh button with its cooldown. It also holds a title and subtitle for each of the
 * active, paid, failed and pending outcomes.
 */
package app.strings

import eu.kanade.tachiyomi.R

object Strings {
    fun orderIdFormat() = R.string.vip_order_id
    fun statusFormat() = R.string.vip_order_status
    fun paidLabel() = R.string.vip_order_paid
    fun pendingLabel() = R.string.vip_order_pending
    fun expiresFormat() = R.string.vip_expires
    fun refreshingLabel() = R.string.vip_refreshing
    /**
     * The refresh button has three separate ids here: idle, refreshing and cooling down.
     */
    fun refreshCooldownFormat() = R.string.vip_refresh_cooldown
    fun refreshLabel() = R.string.vip_refresh
    fun closeLabel() = R.string.action_close
    fun vipActiveTitle() = R.string.vip_active_title
    fun vipActiveSubtitle() = R.string.vip_active_subtitle
    fun paidTitle() = R.string.vip_paid_title
    fun paidSubtitle() = R.string.vip_paid_subtitle
    fun failedTitle() = R.string.vip_failed_title
    fun failedSubtitle() = R.string.vip_failed_subtitle
    fun pendingTitle() = R.string.vip_pending_title
    fun pendingSubtitle() = R.string.vip_pending_subtitle
}
