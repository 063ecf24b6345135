package app.dto

/**
 * 创建 VIP 充值订单的请求体。
 */
data class VipRechargeOrderRequestDto(
    val planId: String,
    val name: String,
)
