/*
 * Outermost result: data holds the page, which holds mediaList entries.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALUserListMangaQueryResult")
data class UserListMangaQueryResult(
    val data: UserListMangaPage
)
