/*
 * Wraps the screen model's scanlator exclusion setter as a function taking a set of names,
 * forwarded unchanged to setExcludedScanlators.
 */
package eu.kanade.tachiyomi.ui.manga

internal class SetExcludedScanlatorsReference(private val screenModel: MangaScreenModel) : (Set<String>) -> Unit {

    override operator fun invoke(excludedScanlators: Set<String>) {
        dispatchSetExcludedScanlators(excludedScanlators)
    }

    fun dispatchSetExcludedScanlators(excludedScanlators: Set<String>) {
        screenModel.setExcludedScanlators(excludedScanlators)
    }
}
