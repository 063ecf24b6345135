package app.invite.ui

import app.account.vip.VipExchangeOptionUi

/** The check-in page as the server's status gives it: coins, today's check-in, the week and the VIP exchanges. */
data class CheckInUiState(
    val isLoading: Boolean = false,
    val taskCoins: Int = 0,
    val todayTotalCoins: Int = 0,
    val hasCheckedIn: Boolean = false,
    val hasMultiplierAd: Boolean = false,
    val canUseMultiplierAd: Boolean = false,
    val multiplierLabel: String = "",
    val potentialExtraCoins: Int = 0,
    val days: List<CheckInDayUi> = emptyList(),
    val vipClaimStates: List<VipExchangeOptionUi> = emptyList(),
)

/** One cell of the week's calendar. */
data class CheckInDayItem(val day: CheckInDayUi)
