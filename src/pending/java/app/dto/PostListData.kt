/*
 * Pairs a list of api.Post with a pageload flag in one data class.
 */
package app.dto

import api.Post

data class PostListData(
    val list: List<Post>,
    val pageload: Boolean,
)
