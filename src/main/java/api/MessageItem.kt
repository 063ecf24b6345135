/*
 * Serializable message record; every field defaults to zero or empty text, so decoding still
 * succeeds when any field is absent.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("MessageItem")
@Serializable
data class MessageItem(
    val id: Int = 0,
    val title: String = "",
    val content: String = "",
    val type: Int = 0,
    val status: Int = 0,
    val time: String = "",
    val sender: String = "",
    val link: String = "",
)
