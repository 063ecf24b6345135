/*
 * Holds one comment as immutable data, with author, like and reply details; since replies use the
 * same type, a comment nests its preview replies as full items. Nothing ties replyCount to the
 * size of previewReplies.
 */
package eu.kanade.tachiyomi.ui.manga

data class MangaCommentItem(
    val id: String,
    val source: String,
    val content: String,
    val userName: String?,
    val authorUserId: String?,
    val authorRole: String?,
    val authorNameColor: String?,
    val likeCount: Int,
    val likedByMe: Boolean,
    val createdAt: String,
    val status: String?,
    val replyCount: Int,
    val parentCommentId: String?,
    val replyToUserId: String?,
    val replyToUserName: String?,
    val previewReplies: List<MangaCommentReplySummary>,
)

/** A reply shown under its comment: a comment of its own. */
typealias MangaCommentReplySummary = MangaCommentItem
