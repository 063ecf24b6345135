/*
 * Serializable reading progress: whether it was recorded, plus a display count.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing fields decode as false and 0.
 */
@SerialName("zeasAjYhzs5LaqAxdFEIVEowxWioSNOXay__NepFCmqQ")
@Serializable
data class ReadProgress(
    @SerialName("zzHoCKLxIxM7nIBArxigqDg") val recorded: Boolean = false,
    @SerialName("zwfMsoZdHl5E_SwIqXynaiA") val displayCount: Int = 0,
)
