/*
 * Exposes the screen model's comment publishing as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class PublishMangaCommentReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.publishMangaComment()
    }
}
