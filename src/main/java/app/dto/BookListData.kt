/*
 * Pairs a list of BookListItem entries with a pageload flag.
 */
package app.dto

data class BookListData(
    val list: List<BookListItem>,
    val pageload: Boolean,
)
