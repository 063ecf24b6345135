/*
 * Wraps the screen model's save-as-default action as a Boolean function value;
 * dispatchSetCurrentSettingsAsDefault forwards the flag unchanged.
 */
package eu.kanade.tachiyomi.ui.manga

internal class SetCurrentSettingsAsDefaultReference(private val screenModel: MangaScreenModel) : (Boolean) -> Unit {

    override operator fun invoke(setAsDefault: Boolean) {
        dispatchSetCurrentSettingsAsDefault(setAsDefault)
    }

    fun dispatchSetCurrentSettingsAsDefault(setAsDefault: Boolean) {
        screenModel.setCurrentSettingsAsDefault(setAsDefault)
    }
}
