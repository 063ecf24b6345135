package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 请求载荷，封装提交到上游的数据。
 */
@Serializable
@SerialName("zEibnCrJL737J2aHqegu5hEMkElHnv2szrRQCeK6JY_Y")
data class StatusReasonBody(
    @SerialName("zEWsnMDxRKO3S04qFP2srgA") val status: String,
    @SerialName("zOmDnYleTmczplgElzelk6w") val reason: String? = null,
)
