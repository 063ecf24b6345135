/*
 * Wraps the screen model's per-chapter selection toggle as a four-argument function value,
 * forwarding the item and three flags unchanged.
 */
package eu.kanade.tachiyomi.ui.manga

internal class ToggleSelectionReference(private val screenModel: MangaScreenModel) :
    (ChapterList.Item, Boolean, Boolean, Boolean) -> Unit {

    override operator fun invoke(
        chapterItem: ChapterList.Item,
        inSelectionMode: Boolean,
        fromLongPress: Boolean,
        atSearchChapter: Boolean,
    ) {
        // The three flags are all Booleans, so the compiler cannot catch them being passed in the
        // wrong order.
        dispatchToggleSelection(chapterItem, inSelectionMode, fromLongPress, atSearchChapter)
    }

    fun dispatchToggleSelection(
        chapterItem: ChapterList.Item,
        inSelectionMode: Boolean,
        fromLongPress: Boolean,
        atSearchChapter: Boolean,
    ) {
        screenModel.toggleSelection(chapterItem, inSelectionMode, fromLongPress, atSearchChapter)
    }
}
