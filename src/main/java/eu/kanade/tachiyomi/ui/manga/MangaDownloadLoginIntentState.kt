/*
 * Holds whether a login started for a download is still pending.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadLoginIntentState(
    val pending: Boolean = false,
)
