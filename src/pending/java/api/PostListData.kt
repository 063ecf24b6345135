/*
 * Pairs an ItemList with pageload and code; PostListDataSerializer, not a generated serializer,
 * handles encoding.
 */
package api

import itemlist.ItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("PostListData")
@Serializable(with = PostListDataSerializer::class)
data class PostListData(
    val list: ItemList,
    val pageload: Boolean,
    val code: Int,
)
