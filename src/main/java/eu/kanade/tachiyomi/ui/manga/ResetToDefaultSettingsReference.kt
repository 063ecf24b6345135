/*
 * Exposes the screen model's reset to default settings as a no-argument function value.
 */
package eu.kanade.tachiyomi.ui.manga

internal class ResetToDefaultSettingsReference(private val screenModel: MangaScreenModel) : () -> Unit {

    override operator fun invoke() {
        screenModel.resetToDefaultSettings()
    }
}
