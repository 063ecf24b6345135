/*
 * Models one message entry for kotlinx.serialization: a required name plus optional nullable
 * details.
 */
package app.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Input may omit the defaulted fields, but id has no default, so it must appear, even as null.
 */
@SerialName("MessageData")
@Serializable
data class MessageData(
    val id: Int?,
    val name: String,
    val pic: String? = null,
    val author: String? = null,
    val book_num: String? = null,
    val comic_num: String? = null,
    val listen_num: String? = null
)
