/*
 * Exposes the screen model's selection inversion as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class InvertSelectionReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.invertSelection()
    }
}
