/*
 * Describes one post for kotlinx.serialization, mapping snake_case serial names such as post_num
 * and is_zan to camelCase properties. Every field except id and did is decoded through a custom
 * serializer named in its annotation. The four list fields default to EmptyItemList, so input that
 * leaves them out still decodes.
 */
package app.feed.serial

import collection.EmptyItemList
import collection.ItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the descriptor name the same even if the package changes.
 */
@SerialName("PostDetailItem")
@Serializable
data class PostDetailItem(
    val id: Int,
    val did: Int,
    @Serializable(with = PostStringSerializer::class)
    val bname: String,
    @SerialName("post_num")
    @Serializable(with = PostIntSerializer::class)
    val postNum: Int,
    @Serializable(with = PostStringSerializer::class)
    val text: String,
    @Serializable(with = PostIntSerializer::class)
    val uid: Int,
    @Serializable(with = PostStringSerializer::class)
    val nickname: String,
    @Serializable(with = PostStringSerializer::class)
    val upic: String,
    @Serializable(with = PostStringSerializer::class)
    val addtime: String,
    @SerialName("zan_num")
    @Serializable(with = PostIntSerializer::class)
    val zanNum: Int,
    @SerialName("comment_num")
    @Serializable(with = PostIntSerializer::class)
    val commentNum: Int,
    @SerialName("is_zan")
    @Serializable(with = PostBooleanSerializer::class)
    val isZan: Boolean,
    @SerialName("is_del")
    @Serializable(with = PostBooleanSerializer::class)
    val isDel: Boolean,
    @Serializable(with = PicListSerializer::class)
    val pics: ItemList = EmptyItemList(),
    @Serializable(with = ContentListSerializer::class)
    val book: ItemList = EmptyItemList(),
    @Serializable(with = ContentListSerializer::class)
    val comic: ItemList = EmptyItemList(),
    @Serializable(with = ContentListSerializer::class)
    val listen: ItemList = EmptyItemList()
)
