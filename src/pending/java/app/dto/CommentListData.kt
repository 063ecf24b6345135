/*
 * Pairs a list of api.Comment with a pageload flag.
 */
package app.dto

import api.Comment

data class CommentListData(
    val list: List<Comment>,
    val pageload: Boolean,
)
