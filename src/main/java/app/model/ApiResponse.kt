/*
 * Serializable envelope holding a result code, a message and an optional FeedPost.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the keys are absent, decoding gives code 0, an empty message and null data.
 */
@SerialName("z0vL8tIUuAn-Hp_lT0C1w19cuTci4E59z-klK-E8WzqI")
@Serializable
data class ApiResponse(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") val message: String = "",
    @SerialName("zXBkribbOLxFphzBB8p8kfg") val data: FeedPost? = null,
)
