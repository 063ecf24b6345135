/*
 * Turns the server's VIP payment methods and recharge plans into the purchase screen's option and
 * plan items, and builds the fixed list of VIP products. The three public functions only forward
 * to private extensions, which fill in fallback texts from VipStrings when the server leaves a
 * field blank.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import app.dto.VipPaymentMethodDto
import app.dto.VipRechargePlanDto
import eu.kanade.tachiyomi.DrawableResources
import messages.StringKeys

fun getProducts(): List<VipProduct> = buildProducts()

fun toPaymentOption(method: VipPaymentMethodDto): BoardState = method.toPaymentOptionInternal()

fun toPlanItem(plan: VipRechargePlanDto, strings: VipStrings): PlanItem = plan.toPlanItemInternal(strings)

// Formats an amount in cents as a yuan price, omitting the fraction when it is zero.
private fun Int.formatPrice(): String {
    val price = this / 100
    // Worked example: 1250 gives price 12 and cents 50, so "12.50"; 1205 pads cents to "05"; 1200
    // drops the fraction.
    val cents = this % 100
    return if (cents == 0) 165.toChar() + price.toString() else 165.toChar() + price.toString() + "." + cents.toString().padStart(2, '0')
}

private fun buildProducts(): List<VipProduct> {
    val strings = StringKeys
    // Each product passes the same string as both its title and its description.
    return listOf(
        VipProduct("ad_free", DrawableResources.adFreeIcon, strings.adFree(), strings.adFree()),
        VipProduct("offline_download", DrawableResources.offlineDownloadIcon, strings.offlineDownload(), strings.offlineDownload()),
        VipProduct("noble_badge", DrawableResources.nobleBadgeIcon, strings.nobleBadge(), strings.nobleBadge()),
        VipProduct("coming_soon", DrawableResources.comingSoonIcon, strings.comingSoon(), strings.comingSoon()),
    )
}

private fun VipPaymentMethodDto.toPaymentOptionInternal(): BoardState {
    // DefaultPlans.forName returns an empty list, so each option carries no plans of its own.
    return BoardState(name, title, DefaultPlans.forName(name))
}

private fun VipRechargePlanDto.toPlanItemInternal(strings: VipStrings): PlanItem {
    // A blank server title falls back to a name built from the plan's days.
    val planName = if (title.isBlank()) strings.formatPlanDays(days) else title
    val daysLabel = strings.formatDays(days)
    val priceLabel = priceCents.formatPrice()
    val priceAmount = priceCents
    val summary = description
    val descriptionText = if (summary.isBlank()) strings.planDefaultSummary else summary
    // Any non-null badge marks the plan recommended, even an empty one, and PlanItem.isDefault
    // reads this flag.
    val recommended = badge != null
    return PlanItem(id, planName, daysLabel, priceLabel, priceAmount, badge, descriptionText, recommended)
}
