/*
 * Holds a post detail reply: an integer code, a message, and a PostDetail payload that may be
 * null.
 */
package app.dto

data class CommunityPostDetailResponse(val code: Int, val msg: String, val data: PostDetail?)
