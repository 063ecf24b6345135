package eu.kanade.tachiyomi.ui.profile.vip

import android.content.Context

/** The VIP purchase screen's state: plans, payment options, the member's status and the order step. */
data class VipState(
    val plans: List<PlanItem> = emptyList(),
    val selectedPlanId: String? = null,
    val products: List<VipProduct> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val paymentOptions: List<BoardState> = emptyList(),
    val selectedPaymentId: String? = null,
    val isDialogVisible: Boolean = false,
    val progressMessage: String? = null,
    val isSubmitting: Boolean = false,
    val checkIn: CheckInState? = null,
) {
    val selectedPlan: PlanItem? get() = plans.firstOrNull { it.id == selectedPlanId }

    val selectedPayment: BoardState? get() = paymentOptions.firstOrNull { it.id == selectedPaymentId }

    val isReady: Boolean get() = !isLoading && !isSubmitting && selectedPlan != null && selectedPayment != null
}

/** The member's VIP status as the server reports it. */
data class CheckInState(val isActive: Boolean, val level: Int, val expiresAt: Long?)

data class PlanItem(
    val id: String,
    val planName: String,
    val daysLabel: String,
    val priceLabel: String,
    val priceAmount: Int,
    val badge: String?,
    val description: String,
    val recommended: Boolean,
) {
    val isDefault: Boolean get() = recommended
}

/** A payment method, by its name, with the plans it offers. */
data class BoardState(val name: String, val title: String, val plans: List<PlanItem>) {
    val id: String get() = name
}

data class VipProduct(val id: String, val icon: Int, val title: Int, val desc: Int)

/** The plans known before the server answers: none, the server lists them all. */
object DefaultPlans {
    fun load(context: Context): List<PlanItem> = emptyList()

    fun forName(name: String): List<PlanItem> = emptyList()
}
