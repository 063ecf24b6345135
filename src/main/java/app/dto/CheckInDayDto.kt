/*
 * Holds one weekday entry with its label, coin reward, and today and checked-in flags, defaulting
 * to weekday 1.
 */
package app.dto

data class CheckInDayDto(
    val weekday: Int = 1,
    val label: String = "",
    val taskCoins: Int = 0,
    val isToday: Boolean = false,
    val checkedIn: Boolean = false,
)
