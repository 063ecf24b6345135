/*
 * Wraps an API reply as a numeric code, a message and optional response data.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode as code 0, an empty message and null data.
 */
@SerialName("zO2xDALj__LC-Y2J4NmTT3yPtxHtPudaFtOAqAOwJcYo")
@Serializable
data class ApiResponse3(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw")
    val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA")
    val msg: String = "",
    @SerialName("zXBkribbOLxFphzBB8p8kfg")
    val data: ResponseData? = null
)
