package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Payload carrying a single required on/off flag.
 */
@SerialName("ztv3tKHZWiuPXEL2V6IPO6ofpybPSyerj9_Y3PoJFqoI")
@Serializable
data class Toggle(
    @SerialName("zNP1fefHOoJLqmh-p-t4cgA") val enabled: Boolean,
)
