/*
 * Maps a topic record onto a data class, sending most fields through custom serializers and giving
 * optional counters and flags defaults.
 */
package app.feed.serial

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import s6.EmptyItemList
import s6.ItemList

@Serializable
@SerialName("TopicItem")
data class TopicItem(
    @SerialName("id")
    val id: Int,
    @SerialName("uid")
    val uid: Int,
    @SerialName("name")
    @Serializable(with = StringSerializer::class)
    val name: String,
    @Serializable(with = StringSerializer::class)
    val text: String = "",
    @Serializable(with = TagListSerializer::class)
    val tags: ItemList = EmptyItemList.create(),
    @Serializable(with = StringSerializer::class)
    val hits: String = "0",
    @SerialName("zan_num")
    @Serializable(with = IntegerSerializer::class)
    val zanNum: Int = 0,
    @Serializable(with = StringSerializer::class)
    val addtime: String,
    @Serializable(with = StringSerializer::class)
    val nickname: String,
    @Serializable(with = StringSerializer::class)
    val upic: String,
    @SerialName("is_zan")
    @Serializable(with = FlagSerializer::class)
    val isZan: Boolean = false,
    @SerialName("is_del")
    @Serializable(with = FlagSerializer::class)
    val isDel: Boolean = false,
    @SerialName("post_num")
    @Serializable(with = IntegerSerializer::class)
    val postNum: Int = 0,
    @SerialName("book_num")
    @Serializable(with = IntegerSerializer::class)
    val bookNum: Int = 0,
    @SerialName("comic_num")
    @Serializable(with = IntegerSerializer::class)
    val comicNum: Int = 0,
    @SerialName("listen_num")
    @Serializable(with = IntegerSerializer::class)
    val listenNum: Int = 0,
)
