/*
 * Wraps the screen model's mark-previous-as-read action as a single-chapter function value,
 * forwarding the chapter as given.
 */
package eu.kanade.tachiyomi.ui.manga

import chapter.Chapter

internal class MarkPreviousChapterReadReference(private val screenModel: MangaScreenModel) : (Chapter) -> Unit {

    override operator fun invoke(chapter: Chapter) {
        dispatchMarkPreviousChapterRead(chapter)
    }

    fun dispatchMarkPreviousChapterRead(chapter: Chapter) {
        screenModel.markPreviousChapterRead(chapter)
    }
}
