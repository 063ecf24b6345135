/*
 * Wraps a dialog identity that stays null unless one is given.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadDialogLifecycleState(
    val identity: MangaDownloadDialogIdentity? = null,
)
