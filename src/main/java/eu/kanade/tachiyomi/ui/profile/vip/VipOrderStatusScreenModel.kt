/*
 * Watches a VIP order after payment. On creation it loads the order and the member's VIP status up
 * to 20 times, 3 seconds apart, and stops early once the order status is "paid" or "failed". A
 * manual refresh loads once more and counts a cooldown down in the state.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import app.account.api.AccountApi
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Polls the order until the server reports it paid or failed, and reads the member's VIP state
 * with it. A manual refresh starts a cooldown before the next one.
 */
class VipOrderStatusScreenModel(
    private val params: VipOrderStatusParams,
    private val api: AccountApi = Injekt.get(),
) : StateScreenModel<VipOrderStatusUiState>(VipOrderStatusUiState()) {
    private var cooldownJob: Job? = null

    init {
        screenModelScope.launch {
            repeat(POLL_COUNT) {
                load()
                // Without an order number the status stays null, so polling runs all 20 rounds: 20
                // × 3 s = 60 s of waiting, plus load time.
                if (state.value.orderStatus == "paid" || state.value.orderStatus == "failed") return@launch
                delay(POLL_INTERVAL_MS)
            }
        }
    }

    fun refresh() {
        if (!state.value.canRefresh) return
        screenModelScope.launch { load() }
        cooldownJob = screenModelScope.launch {
            // The state counts 5, 4, 3, 2, 1, one second apart, and reaches 0 after five seconds.
            for (seconds in REFRESH_COOLDOWN_SECONDS downTo 1) {
                mutableState.update { it.copy(refreshCooldownSeconds = seconds) }
                delay(1_000)
            }
            mutableState.update { it.copy(refreshCooldownSeconds = 0) }
        }
    }

    private suspend fun load() {
        mutableState.update { it.copy(isLoading = true, error = null) }
        val orderNo = params.orderNo
        // A failed order lookup ends the load without touching orderStatus or the VIP fields, so
        // their previous values stay.
        val order = if (orderNo.isNullOrBlank()) null else api.verifyPhone(orderNo).getOrElse { e ->
            mutableState.update { it.copy(isLoading = false, error = e.message) }
            return
        }
        // If only the account read fails, the order status is still stored.
        val status = api.fetchAccountInfo().getOrElse { e ->
            mutableState.update { it.copy(isLoading = false, orderStatus = order?.status, error = e.message) }
            return
        }
        mutableState.update {
            it.copy(
                isLoading = false,
                orderStatus = order?.status,
                isVip = status.vip.isVip,
                expirationDate = status.vip.vipExpiresAt?.let(::formatDate),
            )
        }
    }

    private companion object {
        const val POLL_COUNT = 20
        const val POLL_INTERVAL_MS = 3_000L
        const val REFRESH_COOLDOWN_SECONDS = 5
    }
}
