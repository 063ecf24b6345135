/*
 * Describes one post as kotlinx.serialization decodes it, with author fields, counters, flags and
 * four ItemList attachments, and text handled by TextSerializer. The is_del flag and the four
 * lists have defaults, so input that lacks those keys still decodes.
 */
package api

import itemlist.ItemList
import itemlist.defaultItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("PostItem")
@Serializable
data class Post(
    val id: Int,
    @Serializable(with = TextSerializer::class) val text: String,
    val uid: Int,
    val nickname: String,
    val upic: String,
    val addtime: String,
    @SerialName("zan_num") val zanNum: Int,
    @SerialName("comment_num") val commentNum: Int,
    @SerialName("is_zan") val isZan: Boolean,
    @SerialName("is_del") val isDel: Boolean = false,
    val pics: ItemList = defaultItemList(),
    val book: ItemList = defaultItemList(),
    val comic: ItemList = defaultItemList(),
    val listen: ItemList = defaultItemList(),
)
