/*
 * Decodes an error reply whose every field may be absent, defaulting to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * JsonNames keys are only read on decoding; encoding writes each SerialName key.
 */
@Serializable
@SerialName("zJ5Jg6r1D_CvU1rLGMgAqdc7NyUI_IWF_G2LxhKVNHos")
data class ErrorResponse(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") val code: String? = null,
    @SerialName("zGJMqiCfvTJt-5k4vWDctSw")
    @JsonNames(
        "zr47QqhmQAJ-hIoR_aEKdUA",
        "zv2CmLH-WgpcD6no9a5_L9A"
    ) val message: String? = null,
    @SerialName("zYdmqlRKEiUiX6OseH-KT6w")
    @JsonNames("zBeMWkB8BhVPRl37_tg4OrA") val requestId: String? = null
)
