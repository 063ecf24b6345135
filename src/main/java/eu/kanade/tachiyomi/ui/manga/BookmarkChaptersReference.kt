/*
 * Wraps the screen model's bookmark action as a two-argument function value;
 * dispatchBookmarkChapters passes the chapter list and flag through unchanged.
 */
package eu.kanade.tachiyomi.ui.manga

import chapter.Chapter

internal class BookmarkChaptersReference(private val screenModel: MangaScreenModel) : (List<Chapter>, Boolean) -> Unit {

    override operator fun invoke(chapters: List<Chapter>, bookmarked: Boolean) {
        dispatchBookmarkChapters(chapters, bookmarked)
    }

    fun dispatchBookmarkChapters(chapters: List<Chapter>, bookmarked: Boolean) {
        screenModel.bookmarkChapters(chapters, bookmarked)
    }
}
