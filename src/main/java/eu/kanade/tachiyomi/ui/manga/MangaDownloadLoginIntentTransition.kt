/*
 * Pairs the next login intent state with whether to resume afterwards.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadLoginIntentTransition(
    val state: MangaDownloadLoginIntentState,
    val shouldResume: Boolean = false,
)
