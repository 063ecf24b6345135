/*
 * Serializable book entry; decoding requires id, name, pic and author, while score, state, hits
 * and fav take their defaults when absent.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("BookContentItem")
@Serializable
data class BookContentItem(
    val id: Int,
    val name: String,
    val pic: String,
    val author: String,
    val score: String = "0.0",
    val state: String = "",
    val hits: String = "0",
    val fav: Boolean = false,
)
