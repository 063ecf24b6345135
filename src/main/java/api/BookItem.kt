/*
 * Serializable book record; none of its fields has a default, so decoding needs every one.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("BookItem")
@Serializable
data class BookItem(
    val id:Int,
    val name: String,
    val pic: String,
    val author: String,
    val type: String
)
