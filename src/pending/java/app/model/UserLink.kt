/*
 * Pairs an optional URL with an optional User, both null by default, so either may be absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zrSdHNUZkQrIT3kjFw0OwCXWus1ZVBv7R3pXYPQbdYqo")
@Serializable
data class UserLink(
    @SerialName("zJ9R3NOhYaKnp5wKsAOoAMg")
    val url: String? = null,
    @SerialName("zOxhFr4v97-cYSlV1ko-bKQ")
    val user: User? = null
)
