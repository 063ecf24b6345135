/*
 * Carries a required status string and an optional reason that decodes as null when absent; the
 * SerialName strings, not the property names, are the serialized keys.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("zoA_JoxMzlQipqsdCDMJSDhVv4HnGKrv9GfcQ1Ob74Repd8vObOQmzZgDuv1RN0C_")
data class StatusResult(
  @SerialName("zEWsnMDxRKO3S04qFP2srgA") val status: String,
  @SerialName("zOmDnYleTmczplgElzelk6w") val reason: String? = null,
)
