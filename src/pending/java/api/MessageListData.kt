/*
 * Serializable holder of a pageload flag, an ItemList and nums; every field has a default, so an
 * empty object decodes.
 */
package api

import b7.ItemList
import b7.defaultItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MessageListData")
data class MessageListData(
    val pageload: Boolean = false,
    val list: ItemList = defaultItemList(),
    val nums: Int = 0
)
