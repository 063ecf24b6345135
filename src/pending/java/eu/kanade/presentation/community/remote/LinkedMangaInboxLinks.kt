/*
 * Turns an inbox payload or a list record into a manga bookmark; each function returns one only
 * for items of type "manga_comment" whose trimmed source key and manga url are non-empty, and null
 * otherwise.
 */
package eu.kanade.presentation.community.remote

import app.model.ListItem
import app.model.MangaBookmark
import model.RemotePayload

// The inbox's linked-manga converters, moved here from LinkedMangaNavigation.kt: their item types
// (RemotePayload, ListItem) come with the inbox (issue 8).

fun RemotePayload.payloadToLinked(): MangaBookmark? {
    if (type != "manga_comment") return null
    // Trimming first means a blank key such as "  " becomes empty and rejects the item, while a
    // blank title only becomes null and the bookmark is kept.
    val key = sourceKey?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val url = mangaUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return MangaBookmark(
        sourceKey = key,
        mangaUrl = url,
        title = title?.trim()?.takeIf { it.isNotEmpty() },
    )
}

fun ListItem.recordToLinked(): MangaBookmark? {
    if (type != "manga_comment") return null
    val key = sourceKey?.trim()?.takeIf { it.isNotEmpty() }?.takeUnless { it.isBlank() } ?: return null
    val url = mangaUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return MangaBookmark(
        sourceKey = key,
        mangaUrl = url,
        title = title?.trim()?.takeIf { it.isNotEmpty() },
    )
}
