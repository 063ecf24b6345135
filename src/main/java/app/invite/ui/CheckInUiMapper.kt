/*
 * Turns a benefit status response and the text bundle into the check-in screen state. It derives
 * the day multiplier, the extra coins an ad could still add, the weekly schedule and which VIP
 * exchange options the coin balance affords.
 */
package app.invite.ui

import app.account.vip.VipExchangeOptionUi
import app.dto.BenefitStatusDto

object CheckInUiMapper {

    fun map(
        status: BenefitStatusDto,
        text: BenefitUiText,
        isLoading: Boolean = false
    ): CheckInUiState {
        val checkIn = status.checkIn
        // Weekday 5 triples the base coins; every other day doubles them.
        val multiplier = if (checkIn.weekday == 5) 3 else 2
        // Zero before check-in or after the ad bonus was taken; otherwise base 10 on weekday 5
        // gives 10 * (3 - 1) = 20.
        val potentialExtra = if (!checkIn.checkedIn || checkIn.hasMultiplierAd) {
            0
        } else {
            checkIn.baseTaskCoins * (multiplier - 1)
        }
        val taskCoins = status.taskCoins.balance
        val todayTotal = checkIn.baseTaskCoins + checkIn.bonusTaskCoins
        val schedule = checkIn.weekly.map { day ->
            CheckInDayUi(
                weekday = day.weekday,
                label = day.label.ifBlank { text.weekday(day.weekday) },
                coins = day.taskCoins,
                isToday = day.isToday,
                checkedIn = day.checkedIn
            )
        }
        // An option is claimable when the balance is at least its cost, so 100 coins can pay a
        // cost of exactly 100.
        val claimStates = status.vipExchangeOptions.map { option ->
            VipExchangeOptionUi(
                option.days,
                option.costTaskCoins,
                taskCoins >= option.costTaskCoins
            )
        }
        return CheckInUiState(
            isLoading = isLoading,
            taskCoins = taskCoins,
            todayTotalCoins = todayTotal,
            hasCheckedIn = checkIn.checkedIn,
            hasMultiplierAd = checkIn.hasMultiplierAd,
            canUseMultiplierAd = checkIn.canUseMultiplierAd,
            multiplierLabel = if (checkIn.weekday == 5) text.fridayMultiplier else text.doubleMultiplier,
            potentialExtraCoins = potentialExtra,
            days = schedule,
            vipClaimStates = claimStates
        )
    }
}
