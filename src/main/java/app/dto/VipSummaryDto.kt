/*
 * By default isVip is false and vipExpiresAt is null.
 */
package app.dto

data class VipSummaryDto(
    val isVip: Boolean = false,
    val vipExpiresAt: Long? = null
)
