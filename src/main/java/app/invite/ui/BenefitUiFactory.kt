/*
 * Builds the localized text bundle for the invite and check-in screens and splits check-in days
 * into rows. Fixed strings are resolved once, while formatted ones become lambdas that capture the
 * Context, so the mappers fill in numbers later.
 */
package app.invite.ui

import android.content.Context
import app.strings.StringResources
import app.text.TextFormatter

fun createBenefitUi(context: Context): BenefitUiText {
    val keys = StringResources
    return BenefitUiText(
        inviteBothGetVip = TextFormatter.getString(context, keys.inviteBothGetVip()),
        maxRewardUnlocked = TextFormatter.getString(context, keys.maxRewardUnlocked()),
        fridayMultiplier = TextFormatter.getString(context, keys.fridayMultiplier()),
        doubleMultiplier = TextFormatter.getString(context, keys.doubleMultiplier()),
        vipDays = { days -> TextFormatter.getFormattedString(context, keys.vipDays(), days) },
        rewardReceived = { days -> TextFormatter.getFormattedString(context, keys.rewardReceived(), days) },
        inviteRewardProgress = { target, reward ->
            TextFormatter.getFormattedString(context, keys.inviteRewardProgress(), target, reward)
        },
        nextReward = { remaining, reward -> TextFormatter.getFormattedString(context, keys.nextReward(), remaining, reward) },
        weekday = { day -> TextFormatter.getFormattedString(context, keys.weekday(), day) }
    )
}

/**
 * Returns rows of at most four items, so seven days give rows of 4 and 3.
 */
fun chunkCheckInDays(days: List<CheckInDayUi>): List<List<CheckInDayItem>> {
    if (days.isEmpty()) {
        return emptyList()
    }
    return days.map(::CheckInDayItem).chunked(4)
}
