/*
 * Exposes the screen model's manga download request as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class RequestMangaDownloadReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.requestMangaDownload()
    }
}
