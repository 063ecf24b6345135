/*
 * User profile whose fields are all nullable strings that default to null, so decoding tolerates
 * any missing key.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * For JSON input, userId can also be read from an alternate key through JsonNames; output uses its
 * SerialName.
 */
@SerialName("zsMtn_py4RbWJuadGpuJa7svOKhOzpMkF5Z2zwKaO71Q")
@Serializable
data class UserInfo2(
    @JsonNames("zlL4O_eFUTPbmwTKJP13aMg")
    @SerialName("zBlQUk3goxOsIRUvnHfKeEw") val userId: String? = null,
    @SerialName("z9R7CMYpreXH0QHKdUN9rLg")
    val username: String? = null,
    @SerialName("zjjzeu_w__xpQUk4eOXbfdw") val avatarUrl: String? = null,
    @SerialName("zN0LknltB_X8tjqJffo5jFQ") val role: String? = null,
    @SerialName("zx81BYnJLdiBESshdfZRemw") val nameColor: String? = null
)
