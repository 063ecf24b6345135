/*
 * Innermost level of the result nesting, holding the list's UserListItem entries in order.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "ALUserListMediaList")
data class UserListMediaList(
    val mediaList: List<UserListItem>
)
