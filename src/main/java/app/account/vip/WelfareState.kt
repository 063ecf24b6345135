package app.account.vip

import app.invite.ui.CheckInUiState

/** The check-in page: its content from the server's status, and the messages and reward dialog around it. */
data class WelfareState(
    val isLoading: Boolean = true,
    val content: CheckInUiState = CheckInUiState(),
    val signInMessage: String? = null,
    val errorMessage: String? = null,
    val showRewardDialog: Boolean = false,
    val rewardCoins: Int = 0,
    val isRewardLoading: Boolean = false,
)
