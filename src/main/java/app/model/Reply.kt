package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server reply holding a numeric code and a message.
 */
@SerialName("zkn43XokiIUCnyCeeUzvXD91e1dTl13qxZC76wlAuUW8")
@Serializable
data class Reply(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") val msg: String = "",
)
