/*
 * Serializable book entry; score, state, hits and fav take defaults when decoded input omits them.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("PostBookItem")
@Serializable
data class PostBookItem(
    val did: Int,
    val name: String,
    val pic: String,
    val bname: String,
    val score: String = "0.0",
    val state: String = "",
    val hits: String = "0",
    val fav: Boolean = false
)
