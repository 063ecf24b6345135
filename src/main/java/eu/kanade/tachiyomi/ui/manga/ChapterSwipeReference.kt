/*
 * Wraps the screen model's swipe handling as a two-argument function value, so a chapter item and
 * the swipe action go straight to chapterSwipe.
 */
package eu.kanade.tachiyomi.ui.manga

import library.LibraryPreferences

internal class ChapterSwipeReference(private val screenModel: MangaScreenModel) :
    (ChapterList.Item, LibraryPreferences.ChapterSwipeAction) -> Unit {

    /**
     * Calling the object and calling dispatchChapterSwipe have the same effect.
     */
    override operator fun invoke(chapterItem: ChapterList.Item, swipeAction: LibraryPreferences.ChapterSwipeAction) {
        dispatchChapterSwipe(chapterItem, swipeAction)
    }

    fun dispatchChapterSwipe(chapterItem: ChapterList.Item, swipeAction: LibraryPreferences.ChapterSwipeAction) {
        screenModel.chapterSwipe(chapterItem, swipeAction)
    }
}
