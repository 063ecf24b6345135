/*
 * Holds a serialized pairing of an item list with a pageload flag.
 */
package app.feed.serial

import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import s6.ItemList

@Serializable
@SerialName("BookSearchData")
data class BookSearchData(
    @SerialName("list")
    @Polymorphic
    val list: ItemList,
    @SerialName("pageload")
    val pageload: Boolean
)
