/*
 * Wraps a community book-list reply in a numeric code, a message and nullable data.
 */
package app.dto

data class CommunityBookListResponse(
    val code: Int,
    val msg: String,
    val data: BookListData?
)
