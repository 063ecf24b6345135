/*
 * Summarizes an invite code and link, invite counts, current reward days and reward tiers; only
 * boundInviterCode is nullable.
 */
package app.dto

data class InviteSummaryDto(
    val inviteCode: String = "",
    val inviteUrl: String = "",
    val validInviteCount: Int = 0,
    val totalInviteCount: Int = 0,
    val currentRewardDays: Int = 0,
    val rewards: List<InviteRewardTierDto> = emptyList(),
    val boundInviterCode: String? = null,
)
