/*
 * Exposes the screen model's comment retry as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class RetryMangaCommentsReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.retryMangaComments()
    }
}
