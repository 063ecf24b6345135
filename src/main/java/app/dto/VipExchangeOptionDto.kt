/*
 * One VIP exchange offer pairing a day count with its task-coin cost, both defaulting to 0.
 */
package app.dto

data class VipExchangeOptionDto(
    val days: Int = 0,
    val costTaskCoins: Int = 0
)
