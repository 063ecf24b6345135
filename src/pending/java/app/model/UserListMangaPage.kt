/*
 * Wraps the media list, read from and written to the serialized key "Page".
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALUserListMangaPage")
data class UserListMangaPage(@SerialName("Page") val page: UserListMediaList)
