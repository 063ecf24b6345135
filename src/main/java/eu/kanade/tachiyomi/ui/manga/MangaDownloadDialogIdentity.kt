/*
 * Identifies a download dialog by source, manga and flow token, with an optional attempt id that
 * defaults to null.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadDialogIdentity(
    val sourceId: Long,
    val mangaId: Long,
    val flowToken: String,
    val attemptId: String? = null,
)
