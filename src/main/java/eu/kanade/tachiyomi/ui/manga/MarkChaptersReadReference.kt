/*
 * Wraps the screen model's read-marking action as a two-argument function value;
 * dispatchMarkChaptersRead forwards the chapters and the read flag unchanged.
 */
package eu.kanade.tachiyomi.ui.manga

import chapter.Chapter

internal class MarkChaptersReadReference(private val screenModel: MangaScreenModel) : (List<Chapter>, Boolean) -> Unit {

    override operator fun invoke(chapters: List<Chapter>, markRead: Boolean) {
        dispatchMarkChaptersRead(chapters, markRead)
    }

    fun dispatchMarkChaptersRead(chapters: List<Chapter>, markRead: Boolean) {
        screenModel.markChaptersRead(chapters, markRead)
    }
}
