/*
 * Immutable data class holding an Int id, six String fields and a Float score.
 */
package app.dto

data class BookListItem(
    val id : Int,
    val name : String,
    val pic : String,
    val author : String,
    val intro : String,
    val score: Float,
    val state: String
)
