/*
 * Models one post item: two plain Int ids plus bname, text, uid, nickname, upic, addtime, counts
 * and flags, with post_num, zan_num, comment_num, is_zan and is_del as snake_case keys. Apart from
 * id and did, every scalar goes through a custom text, int or boolean value serializer. pics,
 * book, comic and listen may be absent from the input, and each then defaults to a new a().
 */
package api

import b7.a
import b7.c
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The descriptor is named PostDetailItem rather than ReplyCreateRequest, the same name toString
 * prints.
 */
@SerialName("PostDetailItem")
@Serializable
data class ReplyCreateRequest(
  val id: Int,
  val did: Int,
  @Serializable(with = TextSerializer::class)
  val bname: String,
  @Serializable(with = IntValueSerializer::class)
  @SerialName("post_num") val postNum: Int,
  @Serializable(with = TextSerializer::class)
  val text: String,
  @Serializable(with = IntValueSerializer::class)
  val uid: Int,
  @Serializable(with = TextSerializer::class)
  val nickname: String,
  @Serializable(with = TextSerializer::class)
  val upic: String,
  @Serializable(with = TextSerializer::class)
  val addtime: String,
  @Serializable(with = IntValueSerializer::class)
  @SerialName("zan_num") val zanNum: Int,
  @Serializable(with = IntValueSerializer::class)
  @SerialName("comment_num") val commentNum: Int,
  @Serializable(with = BooleanValueSerializer::class)
  @SerialName("is_zan") val isZan: Boolean,
  @Serializable(with = BooleanValueSerializer::class)
  @SerialName("is_del") val isDel: Boolean,
  @Serializable(with = PayloadSerializer::class)
  val pics: c = a(),
  @Serializable(with = ObjectValueSerializer::class)
  val book: c = a(),
  @Serializable(with = ObjectValueSerializer::class)
  val comic: c = a(),
  @Serializable(with = ObjectValueSerializer::class)
  val listen: c = a(),
) {
  // Printed under the serial name rather than the class name.
  override fun toString(): String =
    "PostDetailItem(id=$id, did=$did, bname=$bname, postNum=$postNum, text=$text, uid=$uid, " +
      "nickname=$nickname, upic=$upic, addtime=$addtime, zanNum=$zanNum, commentNum=$commentNum, " +
      "isZan=$isZan, isDel=$isDel, pics=$pics, book=$book, comic=$comic, listen=$listen)"
}
