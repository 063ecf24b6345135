/*
 * Pairs the next dialog state with an optional identity to close.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadDialogLifecycleTransition(
    val state: MangaDownloadDialogLifecycleState,
    val closeRequest: MangaDownloadDialogIdentity? = null,
)
