/*
 * Serializable timestamp-and-count pair; both default to zero, so absent keys decode as zero.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zEwMzv5qbvojR0Vw7y0q4_wlyvKCrOMI0TftIyg5hvZE")
data class UpdateMarker(
    @SerialName("zEDJiGY3OYa4xBdGexBsj4w")
    val updatedAt: Long = 0,
    @SerialName("zayR8qQEuX4_ICjROoa58yg")
    val count: Int = 0
)
