/*
 * Drives the VIP purchase screen: one VipState flow holds plans, payment options, selections,
 * dialog, loading and message text, and each method updates it by copying the current value.
 * refresh runs once from init and again on demand. It checks the feature config, then loads plans,
 * payment methods and account status in that order inside one coroutine. startPurchase creates an
 * order from the selected plan and payment option, and submitPurchase either emits a one-shot
 * pay-URL event through purchaseEvents or shows an order-created message. A selection survives a
 * reload when its id is still in the new list.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import app.account.api.AccountApi
import app.dto.BenefitStatusDto
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargePlanDto
import app.startup.ProfileStateHolder
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import config.ConfigSnapshot
import config.toProfileSnapshot
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class VipScreenModel(
    private val benefitRepository: AccountApi = Injekt.get(),
    private val copyStrings: VipStrings = VipStrings.create(Injekt.get()),
    private val featureConfig: () -> ConfigSnapshot? = { toProfileSnapshot(Injekt.get<ProfileStateHolder>().state.value) },
) : ScreenModel {
    private val initialPlans = copyStrings.defaultPlans

    // Starts from the default plans in copyStrings so the screen has content before any network
    // result. The selection prefers the plan flagged isDefault, then the first plan, then null
    // when the list is empty.
    private val _stateFlow = MutableStateFlow(
        VipState(
            plans = initialPlans,
            selectedPlanId = initialPlans.firstOrNull { it.isDefault }?.id
                ?: initialPlans.firstOrNull()?.id,
            products = getProducts(),
        ),
    )
    val stateFlow: StateFlow<VipState> = _stateFlow.asStateFlow()

    // With unlimited capacity, send never suspends and events wait until the UI collects them;
    // receiveAsFlow hands each event to a single collector.
    private val _purchaseEvents = Channel<PaymentNavigation.OpenPayUrl>(Channel.UNLIMITED)
    val purchaseEvents: Flow<PaymentNavigation.OpenPayUrl> = _purchaseEvents.receiveAsFlow()

    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // Cancelling the previous job keeps two refreshes from interleaving their writes to the
        // state.
        refreshJob?.cancel()
        val job = screenModelScope.launch {
            _stateFlow.value = _stateFlow.value.copy(isLoading = true, errorMessage = null)
            val config = featureConfig()
            // When the feature is off, plans and payment options are cleared, but the status fetch
            // below still runs and ends loading.
            if (config == null || !config.isEnabled || !config.isAvailable) {
                _stateFlow.value = _stateFlow.value.copy(
                    plans = emptyList(),
                    selectedPlanId = null,
                    paymentOptions = emptyList(),
                    selectedPaymentId = null,
                )
            } else {
                // 加载会员档位并根据默认项自动选中
                benefitRepository.logout()
                    .onSuccess(::updatePlans)
                    .onFailure { error ->
                        _stateFlow.value = _stateFlow.value.copy(
                            errorMessage = error.message ?: copyStrings.plansLoadFailed,
                        )
                    }

                // 加载支付方式
                benefitRepository.checkIn()
                    .onSuccess(::updatePaymentOptions)
                    .onFailure { error ->
                        _stateFlow.value = _stateFlow.value.copy(
                            paymentOptions = emptyList(),
                            selectedPaymentId = null,
                            errorMessage = error.message ?: copyStrings.paymentMethodsLoadFailed,
                        )
                    }
            }

            // 同步签到状态
            benefitRepository.fetchAccountInfo()
                .onSuccess(::updateStatus)
                .onFailure { error ->
                    _stateFlow.value = _stateFlow.value.copy(
                        isLoading = false,
                        errorMessage = error.message ?: copyStrings.statusLoadFailed,
                    )
                }
        }
        refreshJob = job
    }

    fun dismissDialog() {
        _stateFlow.value = _stateFlow.value.copy(isDialogVisible = false)
    }

    fun showDialog() {
        // This does nothing until the state reports isReady.
        if (_stateFlow.value.isReady) {
            _stateFlow.value = _stateFlow.value.copy(isDialogVisible = true)
        }
    }

    /**
     * 处理支付渠道切换，确保手动选中状态同步到内部。
     */
    fun selectPaymentOption(name: String) {
        // Unknown ids are ignored, so the selected id always names an option present in the list.
        if (_stateFlow.value.paymentOptions.any { it.id == name }) {
            _stateFlow.value = _stateFlow.value.copy(selectedPaymentId = name)
        }
    }

    fun selectPlan(planId: String) {
        if (_stateFlow.value.plans.any { it.id == planId }) {
            _stateFlow.value = _stateFlow.value.copy(selectedPlanId = planId)
        }
    }

    fun clearError() {
        _stateFlow.value = _stateFlow.value.copy(errorMessage = null, progressMessage = null)
    }

    fun startPurchase() {
        val config = featureConfig()
        // The config is checked again because it may have changed since the last refresh.
        if (config == null || !config.isEnabled || !config.isAvailable) return
        // Plan and payment are captured before launching, so selection changes made while the
        // order is being created do not affect it.
        val state = stateFlow.value
        val plan = state.selectedPlan ?: return
        val pay = state.selectedPayment ?: return
        screenModelScope.launch {
            _stateFlow.value = _stateFlow.value.copy(
                errorMessage = null,
                isDialogVisible = false,
                isSubmitting = true,
            )

            val order =
                benefitRepository.changePassword(planId = plan.id, paymentId = pay.id)
                    .getOrElse { error ->
                        _stateFlow.value = _stateFlow.value.copy(
                            errorMessage = error.message ?: copyStrings.createOrderFailed,
                            isSubmitting = false,
                        )
                        // Leaving the launch here keeps the dialog hidden and the error shown, and
                        // no order is submitted.
                        return@launch
                    }

            submitPurchase(order)
        }
    }

    private suspend fun submitPurchase(order: VipRechargeOrderDto) {
        // A null or whitespace-only payUrl becomes empty, so a value like "  " takes the else
        // branch.
        val url = order.payUrl?.trim().orEmpty()
        if (url.isNotBlank()) {
            _stateFlow.value = _stateFlow.value.copy(
                progressMessage = copyStrings.orderOpeningPayment,
                isSubmitting = false,
            )
            // isSubmitting is cleared before sending, and with the unlimited channel the send
            // returns at once.
            _purchaseEvents.send(
                PaymentNavigation.OpenPayUrl(
                    orderNo = order.orderNo,
                    url = url,
                ),
            )
        } else {
            _stateFlow.value = _stateFlow.value.copy(
                progressMessage = copyStrings.formatOrderCreated(order.orderNo),
                isSubmitting = false,
            )
        }
    }

    private fun updatePaymentOptions(payments: List<VipPaymentMethodDto>) {
        // Entries with a blank name or title are dropped before mapping.
        val mapped = payments
            .filter { it.name.isNotBlank() && it.title.isNotBlank() }
            .map(::toPaymentOption)
        // The current choice is kept if its id is still present. For example, if "alipay" was
        // selected and is missing from the new list, the first mapped option is chosen, or null if
        // none remain.
        val selectedId = _stateFlow.value.selectedPaymentId.takeIf { id ->
            mapped.any { it.id == id }
        } ?: mapped.firstOrNull()?.id

        _stateFlow.value = _stateFlow.value.copy(
            paymentOptions = mapped,
            selectedPaymentId = selectedId,
        )
    }

    private fun updatePlans(plans: List<VipRechargePlanDto>) {
        // For example, a plan with days 0 or priceCents -1 is dropped, while priceCents 0 is kept.
        val mapped = plans.filter { it.id.isNotBlank() && it.days > 0 && it.priceCents >= 0 }
            .map { toPlanItem(it, copyStrings) }
        // An empty result leaves the current plans, initially the defaults, and their selection
        // unchanged.
        if (mapped.isEmpty()) return

        // Selection order is: the existing choice if it is still present, then the first isDefault
        // plan, then the first mapped plan.
        val selectedId = _stateFlow.value.selectedPlanId?.takeIf { id ->
            mapped.any { it.id == id }
        } ?: mapped.firstOrNull { it.isDefault }?.id ?: mapped.first().id

        _stateFlow.value = _stateFlow.value.copy(
            plans = mapped,
            selectedPlanId = selectedId,
        )
    }

    private fun updateStatus(status: BenefitStatusDto) {
        // The second argument is 1 for VIP accounts and 0 otherwise.
        val checkInState = CheckInState(
            status.vip.isVip,
            if (status.vip.isVip) 1 else 0,
            status.vip.vipExpiresAt,
        )
        // Besides the status failure path, this is the only place that sets isLoading to false. It
        // also sets errorMessage to null and recomputes products.
        _stateFlow.value = _stateFlow.value.copy(
            isLoading = false,
            products = getProducts(),
            errorMessage = null,
            checkIn = checkInState,
        )
    }
}
