/*
 * Converts an invite summary into the invite screen state. Tiers are sorted by target count, and
 * the valid invite count drives each tier's progress and the invites still needed. All wording
 * comes from the supplied BenefitUiText.
 */
package app.invite.ui

import app.dto.InviteSummaryDto
import kotlin.math.max

object InviteUiMapper {

    fun map(
        summary: InviteSummaryDto,
        text: BenefitUiText,
        isLoading: Boolean = false
    ): InviteUiState {
        val sortedTiers = summary.rewards
            .map { tier ->
                InviteRewardTierUi(
                    targetCount = tier.targetCount,
                    rewardText = text.vipDays(tier.rewardDays),
                    reached = tier.reached,
                    progress = summary.validInviteCount.progressFraction(tier.targetCount)
                )
            }
            .sortedBy { it.targetCount }

        // Because the tiers are sorted ascending, this is the lowest-target tier not yet reached.
        val nextUnreachedTier = sortedTiers.firstOrNull { !it.reached }
        // A positive received reward comes first. Otherwise the smallest tier is advertised, and
        // with no tiers the generic invite text is used.
        val currentRewardText = when {
            summary.currentRewardDays > 0 -> text.rewardReceived(summary.currentRewardDays)
            sortedTiers.isNotEmpty() -> text.inviteRewardProgress(
                sortedTiers.first().targetCount,
                sortedTiers.first().rewardText
            )
            else -> text.inviteBothGetVip
        }
        val nextRewardText = if (nextUnreachedTier == null) {
            text.maxRewardUnlocked
        } else {
            // The remaining count is clamped at zero, so a target of 5 with 7 valid invites gives
            // 0.
            text.nextReward(
                max(0, nextUnreachedTier.targetCount - summary.validInviteCount),
                nextUnreachedTier.rewardText
            )
        }
        return InviteUiState(
            isLoading = isLoading,
            inviteCode = summary.inviteCode,
            inviteUrl = summary.inviteUrl,
            totalInviteCount = summary.totalInviteCount,
            validInviteCount = summary.validInviteCount,
            currentRewardText = currentRewardText,
            nextRewardText = nextRewardText,
            rewardTiers = sortedTiers,
            boundInviterCode = summary.boundInviterCode
        )
    }

    /**
     * Divides invites by the target and clamps the result to 0..1, so 3 of 5 gives 0.6. A target
     * of zero or less yields 0.
     */
    private fun Int.progressFraction(targetCount: Int): Float {
        return if (targetCount <= 0) 0f else (this.toFloat() / targetCount.toFloat()).coerceIn(0f, 1f)
    }
}
