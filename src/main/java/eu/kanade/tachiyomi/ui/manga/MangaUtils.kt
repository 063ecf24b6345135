/*
 * Conversion helpers for the manga screen: keeping only downloaded chapter items, mapping comment
 * DTOs to display items with fallback names and defaults, and turning a Download swipe action into
 * Disabled.
 */
package eu.kanade.tachiyomi.ui.manga

import app.dto.MangaCommentDto as MangaComment
import eu.kanade.tachiyomi.data.download.model.Download
import library.LibraryPreferences

/**
 * Filter downloaded chapters.
 */
fun filterDownloaded(items: List<ChapterList.Item>): List<ChapterList.Item> {
    // Order is kept; items in any other download state are dropped.
    return items.filter { it.status == Download.State.DOWNLOADED }
}

/**
 * Works recursively: each preview reply goes through this same function with the same source and
 * anonymous label.
 */
fun MangaComment.toMangaCommentItem(source: String, anonymousUser: String): MangaCommentItem {
    val user = author
    // A blank user name falls back to the user id, then to the anonymous label
    val userName = user?.username?.takeIf { it.isNotBlank() }
        ?: user?.userId?.let { "UID $it" }
        ?: anonymousUser
    val replyToUser = this.replyToUser
    // Unlike the author, a reply target with no usable name and no id becomes null, not the
    // anonymous label; username "" with userId 7 gives "UID 7".
    val replyToName = replyToUser?.username?.takeIf { it.isNotBlank() }
        ?: replyToUser?.userId?.let { "UID $it" }
    val replies = previewReplies.orEmpty()
        .map { it.toMangaCommentItem(source, anonymousUser) }
    // Missing counts become 0 and missing id, content and time become empty strings; likedByMe is
    // true only when the DTO value is exactly true, so null reads as false.
    return MangaCommentItem(
        id = id.orEmpty(),
        source = source,
        content = content.orEmpty(),
        userName = userName,
        authorUserId = user?.userId,
        authorRole = user?.role,
        authorNameColor = user?.nameColor,
        likeCount = likeCount ?: 0,
        likedByMe = likedByMe == true,
        createdAt = createdAt.orEmpty(),
        status = status,
        replyCount = replyCount ?: 0,
        parentCommentId = parentCommentId,
        replyToUserId = replyToUser?.userId,
        replyToUserName = replyToName,
        previewReplies = replies,
    )
}

/*
 * This method disables download actions.
 */
fun LibraryPreferences.ChapterSwipeAction.disableDownloadAction(): LibraryPreferences.ChapterSwipeAction {
    // Every other action, including Disabled itself, is returned unchanged.
    return if (this == LibraryPreferences.ChapterSwipeAction.Download) {
        LibraryPreferences.ChapterSwipeAction.Disabled
    } else {
        this
    }
}
