package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Response wrapper whose `data` is a single [ItemListConfig] object. */
@SerialName("zaRHD5pezYPqs9b9MATBhEyPtxHtPudaFtOAqAOwJcYo")
@Serializable
data class SingleResponse(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") val msg: String = "",
    @SerialName("zXBkribbOLxFphzBB8p8kfg") val data: ItemListConfig? = null
)
