/*
 * Holds one search result whose id, name, pic and author have no defaults and must always be
 * supplied.
 */
package app.dto

data class SearchBookItem(
    val id: Int,
    val name: String,
    val pic: String,
    val author: String,
)
