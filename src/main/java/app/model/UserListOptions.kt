/*
 * Serializable holder for a user list's score format, kept as plain text.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALUserListOptions")
data class UserListOptions(
    val scoreFormat: String
)
