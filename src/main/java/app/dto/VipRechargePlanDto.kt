package app.dto

/**
 * VIP套餐庫欄位:id/title/days/priceCents/originalPriceCents/badge/description
 */
data class VipRechargePlanDto(
    val id: String = "",
    val title: String = "",
    val days: Int = 0,
    val priceCents: Int = 0,
    val originalPriceCents: Int? = null,
    val badge: String? = null,
    val description: String = ""
)
