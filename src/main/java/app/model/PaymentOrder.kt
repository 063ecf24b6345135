/*
 * Holds one payment order as a serializable value: order number, plan, amount in cents, status,
 * creation and payment times, and an optional payment URL.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts input missing any field, and paidAt and payUrl
 * stay null unless given.
 */
@SerialName("zed8fxjXZbGVy9fUHPjUC2mtFxqBdRbZkGKEw7vywXd0")
@Serializable
data class PaymentOrder(
    @SerialName("zegS2QaPtQxI1HDqrM19PkQ") val orderNo: String = "",
    @SerialName("zSHhUlsYwqaQqxUcNijsf3w") val plan: Offer = Offer(),
    @SerialName("zh44EkKT2FUtBlWCe0TBxgg") val amountCents: Int = 0,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ") val name: String = "",
    @SerialName("zEWsnMDxRKO3S04qFP2srgA") val status: String = "",
    @SerialName("zqgK6AO2scpYQn-mkYwDTOw") val createdAt: Long = 0,
    @SerialName("zU8ik3IhN3q1dbcr67L7W6w") val paidAt: Long? = null,
    @SerialName("zoCq4kuGCqRDi9b46chp24Q") val payUrl: String? = null,
)
