/*
 * Immutable state for a VIP purchase screen: plans and payment methods are held as lists, and
 * selections are stored by id or name, then resolved against those lists on each read.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import coin.CoinBalance

data class VipPurchaseState(
    val isLoadingVipStatus: Boolean = false,
    val plans: List<VipPlan> = emptyList(),
    val selectedPlanId: String? = null,
    val paymentMethods: List<PaymentMethod> = emptyList(),
    val selectedPaymentMethodName: String? = null,
    val privileges: List<String> = emptyList(),
    val error: String? = null,
    val message: String? = null,
    val showConfirmDialog: Boolean = false,
    val isCreatingOrder: Boolean = false,
    val userInfo: CoinBalance? = null,
    val vipStatus: VipStatus = VipStatus(),
) {
    /**
     * The first plan with a matching id, or null when nothing is selected or the id is not in
     * plans.
     */
    val selectedPlan: VipPlan?
        get() = plans.find { it.id == selectedPlanId }

    val selectedPaymentMethod: PaymentMethod?
        get() = paymentMethods.find { it.name == selectedPaymentMethodName }

    /**
     * A selection whose id or name no longer matches any list entry resolves to null, which blocks
     * submission.
     */
    val canSubmitOrder: Boolean
        get() = !isCreatingOrder && selectedPlan != null && selectedPaymentMethod != null
}
