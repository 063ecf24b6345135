package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Generic response envelope with a success flag, a typed payload and optional error details. */
@SerialName("z745KfKG7uIC8i-xc2ynoCQ")
@Serializable
data class ApiResult<T>(
    @SerialName("zvL11uxf00DO0g0DVdzvKMw") val success: Boolean = false,
    @SerialName("zXBkribbOLxFphzBB8p8kfg") val data: T? = null,
    @SerialName("zGJMqiCfvTJt-5k4vWDctSw") val message: String? = null,
    @SerialName("zgrHDKwKDi9kzyn7rT0QOVA") val errorCode: String? = null
)
