/*
 * Runs a VIP purchase screen. It keeps one VipPurchaseState in a StateFlow and loads plans,
 * payment methods and benefit status from BenefitRepository. It turns a confirmed purchase into a
 * payment URL that is sent once on requests. loadData runs at construction and on demand: plans
 * and methods are fetched only when the feature config exists with inviteEnabled and adsEnabled,
 * but status is always fetched. The UI selects a plan and method, opens the confirm dialog, then
 * calls purchase, which creates an order and hands it to processRequest.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import app.dto.BenefitStatus
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargePlan
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import reward.BenefitRepository
import app.startup.StartupFeatureConfig
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * featureConfig is called again on every load and purchase, and a null result is treated the same
 * as a disabled flag.
 */
class VipProfileScreenModel(
    private val benefitRepository: BenefitRepository = Injekt.get(),
    private val copy: InviteCodeContent = InviteCodeContent.create(Injekt.get()),
    private val featureConfig: () -> StartupFeatureConfig? = {
        StartupFeatureConfig()
    },
) : ScreenModel {

    // Plans from copy fill the state before any fetch; the selection is the first isDefault plan,
    // else the first plan, else null when the list is empty.
    private val plans = copy.vipPlans()
    private val mutableState = MutableStateFlow(
        VipPurchaseState(
            plans = plans,
            selectedPlanId = plans.firstOrNull { it.isDefault }?.id ?: plans.firstOrNull()?.id,
            privileges = Mapper.defaultPrivileges(),
        ),
    )
    val state: StateFlow<VipPurchaseState> = mutableState.asStateFlow()

    // With an unlimited buffer, send in processRequest does not wait for a collector, and
    // receiveAsFlow hands each message to a single collector once.
    private val requestChannel = Channel<VipRequests.RequestMessage>(Channel.UNLIMITED)
    val requests: Flow<VipRequests.RequestMessage> = requestChannel.receiveAsFlow()

    private var loadJob: Job? = null

    init {
        loadData()
    }

    // Unknown IDs are ignored, so selectedPlanId always names a plan in the current list.
    fun selectPlan(planId: String) {
        val currentPlans = mutableState.value.plans
        if (currentPlans.none { it.id == planId }) return
        mutableState.value = mutableState.value.copy(selectedPlanId = planId)
    }

    // Like selectPlan, this only accepts a name found among the loaded payment methods.
    fun selectOffer(name: String) {
        val offers = mutableState.value.paymentMethods
        if (offers.none { it.name == name }) return
        mutableState.value = mutableState.value.copy(selectedPaymentMethodName = name)
    }

    fun showConfirmDialog() {
        val state = mutableState.value
        // The dialog opens only when the state reports that an order can be submitted.
        if (!state.canSubmitOrder) return
        mutableState.value = state.copy(showConfirmDialog = true)
    }

    fun dismissConfirmDialog() {
        mutableState.value = mutableState.value.copy(showConfirmDialog = false)
    }

    fun clearFeedback() {
        mutableState.value = mutableState.value.copy(error = null, message = null)
    }

    fun loadData() {
        // Cancelling the previous job keeps an older load from writing results over a newer one.
        loadJob?.cancel()
        loadJob = screenModelScope.launch {
            mutableState.value = mutableState.value.copy(
                isLoadingVipStatus = true,
                error = null,
            )

            val config = featureConfig()
            // When disabled, plans and methods are cleared, but the status fetch below still runs.
            if (config == null || !config.inviteEnabled || !config.adsEnabled) {
                mutableState.value = mutableState.value.copy(
                    plans = emptyList(),
                    selectedPlanId = null,
                    paymentMethods = emptyList(),
                    selectedPaymentMethodName = null,
                )
            } else {
                // Plans and then methods are fetched in sequence. A plan failure keeps the current
                // plans and sets error, while a method failure also clears the methods and their
                // selection.
                benefitRepository.fetchRechargePlans().fold(
                    onSuccess = { dtos -> updatePlans(dtos) },
                    onFailure = { throwable ->
                        mutableState.value = mutableState.value.copy(
                            error = throwable.message ?: copy.plansFailedMessage(),
                        )
                    },
                )

                benefitRepository.fetchPaymentMethods().fold(
                    onSuccess = { dtos -> updateProducts(dtos) },
                    onFailure = { throwable ->
                        mutableState.value = mutableState.value.copy(
                            paymentMethods = emptyList(),
                            selectedPaymentMethodName = null,
                            error = throwable.message ?: copy.productsFailedMessage(),
                        )
                    },
                )
            }

            // A successful status result sets error back to null, so an error from the plan or
            // method fetch stays only if this call also fails.
            benefitRepository.fetchBenefitStatus().fold(
                onSuccess = { dto -> updateUserStatus(dto) },
                onFailure = { throwable ->
                    mutableState.value = mutableState.value.copy(
                        isLoadingVipStatus = false,
                        error = throwable.message ?: copy.statusFailedMessage(),
                    )
                },
            )
        }
    }

    private fun updatePlans(dtos: List<VipRechargePlan>) {
        // Entries are dropped if id2 is blank, days2 is 0 or below, or priceCents2 is negative. A
        // plan with 0 cents is kept.
        val mappedPlans = dtos
            .filter { !it.id2.isNullOrBlank() && it.days2 > 0 && it.priceCents2 >= 0 }
            .map { Mapper.toVipPlan(it, copy) }
        // If every entry is dropped, the previous plans and selection stay as they were.
        if (mappedPlans.isEmpty()) {
            return
        }

        val currentSelected = mutableState.value.selectedPlanId
        // For example, if "m" is selected and still returned it stays selected; if it is gone, the
        // first isDefault plan is chosen, else the first plan.
        val nextSelected = when {
            currentSelected != null && mappedPlans.any { it.id == currentSelected } -> currentSelected
            else -> mappedPlans.firstOrNull { it.isDefault }?.id ?: mappedPlans.first().id
        }

        mutableState.value = mutableState.value.copy(
            plans = mappedPlans,
            selectedPlanId = nextSelected,
        )
    }

    private fun updateProducts(dtos: List<VipPaymentMethodDto>) {
        // Unlike plans, an empty result is stored, which leaves no methods and a null selection.
        val mappedProducts = dtos
            .filter { !it.nameValue.isNullOrBlank() && !it.titleValue.isNullOrBlank() }
            .map(Mapper::toPaymentMethod)

        val currentSelected = mutableState.value.selectedPaymentMethodName
        val nextSelected = when {
            currentSelected != null && mappedProducts.any { it.name == currentSelected } -> currentSelected
            else -> mappedProducts.firstOrNull()?.name
        }

        mutableState.value = mutableState.value.copy(
            paymentMethods = mappedProducts,
            selectedPaymentMethodName = nextSelected,
        )
    }

    private fun updateUserStatus(dto: BenefitStatus) {
        val vipData = dto.vip2
        mutableState.value = mutableState.value.copy(
            isLoadingVipStatus = false,
            vipStatus = VipStatus(
                isActive = vipData.isActive,
                level = if (vipData.isActive) 1 else 0,
                expireAt = vipData.expiry,
            ),
            privileges = Mapper.defaultPrivileges(),
            error = null,
        )
    }

    fun purchase() {
        val config = featureConfig()
        // The same config gate as loadData applies; when it fails, the call does nothing.
        if (config == null || !config.inviteEnabled || !config.adsEnabled) {
            return
        }

        // Without a selected plan and method there is no order, and nothing changes.
        val plan = mutableState.value.selectedPlan ?: return
        val method = mutableState.value.selectedPaymentMethod ?: return

        screenModelScope.launch {
            // The dialog is closed and the busy flag is set before the network call.
            mutableState.value = mutableState.value.copy(
                isCreatingOrder = true,
                error = null,
                showConfirmDialog = false,
            )

            val orderResult = benefitRepository.createRechargeOrder(plan.id, method.name)
            val error = orderResult.exceptionOrNull()
            if (error != null) {
                mutableState.value = mutableState.value.copy(
                    error = error.message ?: copy.purchaseFailedMessage(),
                    isCreatingOrder = false,
                )
                return@launch
            }

            // The error was null, so the result holds a success value here.
            processRequest(orderResult.getOrThrow())
        }
    }

    private suspend fun processRequest(data: VipRechargeOrderDto) {
        // A null URL becomes empty and surrounding spaces are removed, so a value of only spaces
        // counts as missing.
        val url = data.payUrlValue?.trim().orEmpty()
        if (url.isBlank()) {
            mutableState.value = mutableState.value.copy(
                isCreatingOrder = false,
                message = copy.missingPayUrlMessage(data.orderNoValue),
            )
            return
        }

        mutableState.value = mutableState.value.copy(
            isCreatingOrder = false,
            message = copy.processingMessage(),
        )
        // State is updated before sending, so the processing message is already set when a
        // collector receives the URL.
        requestChannel.send(
            VipRequests.RequestMessage(
                url = url,
                orderNo = data.orderNoValue,
            ),
        )
    }
}
