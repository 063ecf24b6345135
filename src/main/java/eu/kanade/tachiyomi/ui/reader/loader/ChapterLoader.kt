package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.source.online.HttpSource
import model.ReaderChapter

/**
 * Gives a chapter its page loader and its pages. Chapters are read through the proxy source; reading
 * from downloads comes with the download manager (data/download), which this loader would ask first.
 */
class ChapterLoader(private val source: HttpSource) {
    suspend fun loadChapter(chapter: ReaderChapter) {
        if (chapter.pages != null) return
        val loader = HttpPageLoader(chapter, source)
        val pages = loader.getPages()
        if (pages.isEmpty()) throw IllegalStateException("No pages found")
        chapter.pageLoader = loader
        chapter.pages = pages
    }
}
