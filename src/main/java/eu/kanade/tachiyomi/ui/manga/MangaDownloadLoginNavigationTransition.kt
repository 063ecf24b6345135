/*
 * Login intent state plus whether to navigate, echoing the triggering click.
 */
package eu.kanade.tachiyomi.ui.manga

internal data class MangaDownloadLoginNavigationTransition(
    val state: MangaDownloadLoginIntentState,
    val shouldNavigate: Boolean,
    val trigger: MangaClickAction,
)
