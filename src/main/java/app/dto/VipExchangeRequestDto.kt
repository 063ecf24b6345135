/*
 * VIP exchange body carrying only a required, non-null day count.
 */
package app.dto

data class VipExchangeRequestDto(
    val days: Int
)
