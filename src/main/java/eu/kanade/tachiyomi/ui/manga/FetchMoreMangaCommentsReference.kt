/*
 * Exposes the screen model's request for more comments as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class FetchMoreMangaCommentsReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.fetchMoreMangaComments()
    }
}
