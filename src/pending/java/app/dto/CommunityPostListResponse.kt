/*
 * Holds a post list reply: an integer code, a message, and a PostListData payload that may be
 * null.
 */
package app.dto

data class CommunityPostListResponse(val code: Int, val msg: String, val data: PostListData?)
