/*
 * Gathers one post's author, text, pictures, attached book, comic and listen items, comment count,
 * zan fields and topic; no field is nullable.
 */
package app.dto

import api.BookContentItem

data class PostDetail(
    val id: Int,
    val uid: Int,
    val nickname: String,
    val upic: String,
    val text: String,
    val pics: List<String>,
    val book: List<BookContentItem>,
    val comic: List<BookContentItem>,
    val listen: List<BookContentItem>,
    val addtime: String,
    val commentNum: Int,
    val zanNum: Int,
    val isZan: Boolean,
    val topicId: Int,
    val topicName: String,
)
