/*
 * One check-in day ready for display, with its coins and flags.
 */
package app.invite.ui

data class CheckInDayUi(
    val weekday: Int,
    val label: String,
    val coins: Int,
    val isToday: Boolean,
    val checkedIn: Boolean
)
