/*
 * Describes a recharge order: its number, plan, amount in cents, name, status and timestamps.
 */
package app.dto

/**
 * paidAt and payUrl are the only nullable fields, defaulting to null.
 */
data class VipRechargeOrderDto(
    val orderNo: String = "",
    val plan: VipRechargePlanDto = VipRechargePlanDto(),
    val amountCents: Int = 0,
    val name: String = "",
    val status: String = "",
    val createdAt: Long = 0L,
    val paidAt: Long? = null,
    val payUrl: String? = null,
)
