package eu.kanade.tachiyomi.ui.reader.loader

import domain.Manga
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.source.online.HttpSource
import model.ReaderChapter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Gives a chapter its page loader and its pages: from the downloads when the download manager holds
 * the chapter, else through the proxy source.
 */
class ChapterLoader(
    private val source: HttpSource?,
    private val manga: Manga,
    private val downloads: DownloadManager = Injekt.get(),
) {
    suspend fun loadChapter(chapter: ReaderChapter) {
        if (chapter.pages != null) return
        val dir = downloads.getChapterDir(manga, chapter.chapter)
        val loader = if (dir.isDirectory) {
            DownloadPageLoader(chapter, dir)
        } else {
            HttpPageLoader(chapter, source ?: error("No source for ${manga.title}"))
        }
        val pages = loader.getPages()
        if (pages.isEmpty()) throw IllegalStateException("No pages found")
        chapter.pageLoader = loader
        chapter.pages = pages
    }
}
