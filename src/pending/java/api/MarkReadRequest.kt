/*
 * Holds one topic entry decoded with kotlinx.serialization under the serial name TopicDetailItem,
 * mapping snake_case keys such as post_num onto camelCase properties, with name and text routed
 * through TextSerializer.
 */
package api

import b7.ItemList
import b7.defaultItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys for fields without defaults must be present when decoding; the three counts, isDel and tags
 * fall back to zero, false and defaultItemList().
 */
@Serializable
@SerialName("TopicDetailItem")
data class MarkReadRequest(
    val id: Int,
    @Serializable(with= TextSerializer::class)
    val name: String,
    @Serializable(with= TextSerializer::class)
    val text: String,
    val upic: String,
    val uid: Int,
    val nickname: String,
    @SerialName("post_num")
    val postNum: Int,
    @SerialName("book_num")
    val bookNum: Int = 0,
    @SerialName("comic_num")
    val comicNum: Int = 0,
    @SerialName("listen_num")
    val listenNum: Int = 0,
    @SerialName("is_zan")
    val isZan: Boolean,
    @SerialName("is_del")
    val isDel: Boolean=false,
    val tags: ItemList = defaultItemList()
)
