/*
 * Serializable holder of a session token, encoded under the key session_token, and a numeric uid.
 */
package app.sync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MUContext")
data class SessionContext(
    @SerialName("session_token")
    val sessionToken: String,
    val uid: Long,
)
