/*
 * Immutable state for a VIP order status screen, with refresh gated by loading and a cooldown.
 */
package eu.kanade.tachiyomi.ui.profile.vip

data class VipOrderStatusUiState(
    val isLoading: Boolean = false,
    val orderStatus: String? = null,
    val isVip: Boolean = false,
    val expirationDate: String? = null,
    val error: String? = null,
    val refreshCooldownSeconds: Int = 0,
) {
    /**
     * Refresh is blocked while loading; any cooldown of zero or below, such as -1, allows it.
     */
    val canRefresh: Boolean
        get() = !isLoading && refreshCooldownSeconds <= 0
}
