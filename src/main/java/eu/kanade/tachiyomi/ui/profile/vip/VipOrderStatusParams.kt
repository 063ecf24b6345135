/*
 * Order-status link values, Serializable, defaulting to Pending status and no order number.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import java.io.Serializable

data class VipOrderStatusParams(
    val status: OrderStatus = OrderStatus.Pending,
    val orderNo: String? = null,
) : Serializable
