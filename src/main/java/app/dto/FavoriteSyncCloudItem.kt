/*
 * One favorite entry's source, identifiers, title, thumbnail and reading progress; all fields are
 * nullable and default to null.
 */
package app.dto

data class FavoriteSyncCloudItem(
    val sourceKey: String? = null,
    val mangaUrl: String? = null,
    val sourceId: Long? = null,
    val url: String? = null,
    val title: String? = null,
    val thumbnailUrl: String? = null,
    val progressChapterUrl: String? = null,
    val progressLastPageRead: Long? = null,
    val progressChapterRead: Boolean? = null,
)
