/*
 * Full invite screen state. The defaults describe a loading screen with no data, and
 * InviteUiMapper never sets showRules, message or error.
 */
package app.invite.ui

data class InviteUiState(
    val isLoading: Boolean = true,
    val inviteCode: String = "",
    val inviteUrl: String = "",
    val totalInviteCount: Int = 0,
    val validInviteCount: Int = 0,
    val currentRewardText: String = "",
    val nextRewardText: String = "",
    val rewardTiers: List<InviteRewardTierUi> = emptyList(),
    val boundInviterCode: String? = null,
    val showRules: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
