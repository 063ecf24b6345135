/*
 * Serializable decision whose fields all have defaults, so a payload missing every field decodes
 * as allowed with a null reason and waitUntil.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("z1kSjlFsUYI6M9HHiHTDuE4KOPqD8-p-8ir21HTjKON8")
@Serializable
data class AccessDecision(
    @SerialName("zCRNSiIyhzweM1GtCJkUAog") val allowed: Boolean = true,
    @SerialName("zOmDnYleTmczplgElzelk6w") val reason: String? = null,
    @SerialName("zbK0IXbcMRkcP06O8Ig_mZQ") val waitUntil: Long? = null,
)
