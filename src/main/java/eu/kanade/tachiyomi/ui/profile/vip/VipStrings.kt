/*
 * Holds VIP screen text resolved from an Android Context. create reads the fixed messages and
 * default plans once, while the formatted texts stay as lambdas over the captured context, so each
 * format call fills its template with the given argument at that time. The constructor takes the
 * lambdas directly, so other callers can supply their own formatting.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import android.content.Context
import i18n.StringKeys
import localization.formattedStringResource
import localization.stringResource

class VipStrings(
    val defaultPlans: List<PlanItem>,
    val plansLoadFailed: String,
    val paymentMethodsLoadFailed: String,
    val statusLoadFailed: String,
    val createOrderFailed: String,
    val orderOpeningPayment: String,
    val planDefaultSummary: String,
    private val orderCreatedText: (String) -> String,
    private val planDaysTitleText: (Int) -> String,
    private val daysText: (Int) -> String,
) {
    /**
     * When built by create, this fills the vipOrderCreated template with the order number.
     */
    fun formatOrderCreated(orderNo: String): String = orderCreatedText(orderNo)

    fun formatPlanDays(days: Int): String = planDaysTitleText(days)

    fun formatDays(days: Int): String = daysText(days)

    companion object {
        // The fixed fields are snapshots taken here; the lambdas keep the context and resolve
        // their resources on every call.
        fun create(context: Context): VipStrings {
            return VipStrings(
                defaultPlans = DefaultPlans.load(context),
                plansLoadFailed = context.stringResource(StringKeys.vipPlansLoadFailed()),
                paymentMethodsLoadFailed = context.stringResource(StringKeys.vipPaymentMethodsLoadFailed()),
                statusLoadFailed = context.stringResource(StringKeys.vipStatusLoadFailed()),
                createOrderFailed = context.stringResource(StringKeys.vipCreateOrderFailed()),
                orderOpeningPayment = context.stringResource(StringKeys.vipOrderOpeningPayment()),
                planDefaultSummary = context.stringResource(StringKeys.vipPlanDefaultSummary()),
                orderCreatedText = { orderNo -> context.resolveString(orderNo) },
                planDaysTitleText = { days -> context.resolveDaysTitle(days) },
                daysText = { days -> context.resolveDays(days) },
            )
        }

        // Despite its generic name, this only formats the order-created message.
        private fun Context.resolveString(value: String): String {
            return formattedStringResource(StringKeys.vipOrderCreated(), value)
        }

        private fun Context.resolveDays(days: Int): String {
            return formattedStringResource(StringKeys.vipDays(), days)
        }

        // Uses the plan-days title key, unlike resolveDays, which uses the plain days key.
        private fun Context.resolveDaysTitle(days: Int): String {
            return formattedStringResource(StringKeys.vipPlanDaysTitle(), days)
        }
    }
}
