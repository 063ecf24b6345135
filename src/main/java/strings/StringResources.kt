/*
 * Lists the invite screen's string resource ids: the reward tier heading, separator and formats,
 * the rules text as header, detail and footer, the total, valid and current reward labels, the
 * summary title and the invite code field, plus one unknown-author id.
 */
package strings

import eu.kanade.tachiyomi.R

object StringResources {
    fun rewardTiersTitle() = R.string.invite_reward_tiers_title
    fun tierSeparator() = R.string.invite_tier_separator
    fun rulesNoTiers() = R.string.invite_rules_no_tiers
    fun rulesTiersFormat() = R.string.invite_rules_tiers
    fun rulesHeader() = R.string.invite_rules_header
    fun rulesDetail() = R.string.invite_rules_detail
    fun rulesFooter() = R.string.invite_rules_footer
    fun rewardTierFormat() = R.string.invite_reward_tier
    fun totalInvitesLabel() = R.string.invite_total_label
    fun validInvitesLabel() = R.string.invite_valid_label
    fun currentRewardLabel() = R.string.invite_current_reward_label
    fun summaryTitle() = R.string.invite_summary_title
    fun inviteCodeLabel() = R.string.invite_code_label
    fun inviteCodePlaceholder() = R.string.invite_code_placeholder
    fun tierTargetFormat() = R.string.invite_tier_target
    fun tierReachedFormat() = R.string.invite_tier_reached
    fun tierProgressFormat() = R.string.invite_tier_progress
    /**
     * The object's one property; every other id comes from a function.
     */
    val unknownAuthor = R.string.unknown_author
}
