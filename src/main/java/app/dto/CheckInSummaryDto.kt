/*
 * Holds one day's check-in state, its coin amounts and multiplier-ad flags, plus a weekly list of
 * per-day entries.
 */
package app.dto

data class CheckInSummaryDto(
    val statDate: String = "",
    val weekday: Int = 1,
    val checkedIn: Boolean = false,
    val baseTaskCoins: Int = 0,
    val multiplier: Int = 1,
    val bonusTaskCoins: Int = 0,
    val hasMultiplierAd: Boolean = false,
    val canUseMultiplierAd: Boolean = false,
    val weekly: List<CheckInDayDto> = emptyList(),
)
