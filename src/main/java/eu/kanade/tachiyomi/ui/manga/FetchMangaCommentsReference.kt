/*
 * Exposes the screen model's fetch-comments-if-needed step as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class FetchMangaCommentsReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.fetchMangaCommentsIfNeeded()
    }
}
