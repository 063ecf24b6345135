/*
 * Wraps the screen model's select-all or deselect-all action as a Boolean function value,
 * forwarding the flag unchanged.
 */
package eu.kanade.tachiyomi.ui.manga

internal class ToggleAllSelectionReference(private val screenModel: MangaScreenModel) : (Boolean) -> Unit {

    override operator fun invoke(selected: Boolean) {
        dispatchToggleAllSelection(selected)
    }

    fun dispatchToggleAllSelection(selected: Boolean) {
        screenModel.toggleAllSelection(selected)
    }
}
