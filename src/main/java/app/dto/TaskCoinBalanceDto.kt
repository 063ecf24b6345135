/*
 * Holds a task coin balance as an Int that defaults to zero.
 */
package app.dto

data class TaskCoinBalanceDto(
    val balance: Int = 0
)
