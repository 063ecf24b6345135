/*
 * Identifies one download request; equality compares source, manga and flow token.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadRequestIdentity(
    val sourceId: Long,
    val mangaId: Long,
    val flowToken: String,
)
