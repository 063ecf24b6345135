/*
 * Wraps a book search result as code, msg and a nullable item list.
 */
package app.dto

data class SearchBooksResponse(
    val code: Int,
    val msg: String,
    val data: List<SearchBookItem>?,
)
