/*
 * Serializable plan id and name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither property has a default, so decoding fails when either key is absent.
 */
@SerialName("zed8fxjXZbGVy9fUHPjUC2n_-NfAybEDQ0xEJGm9_TaA")
@Serializable
data class PlanInfo(
    @SerialName("zkQkeUdRwUc4BzWKCJynO6w")
    val planId: String,
    @SerialName("z-e4922xb2X3mYDVZeIK_aQ")
    val name: String,
)
