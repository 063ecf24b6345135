package model

import chapter.Chapter
import eu.kanade.tachiyomi.ui.reader.loader.PageLoader

/** A chapter in the reader: its pages once its loader has listed them. */
class ReaderChapter(val chapter: Chapter) {
    var pageLoader: PageLoader? = null

    var pages: List<ReaderPage>? = null

    /** The page to open on, from the chapter's last read page. */
    var requestedPage: Int = chapter.lastPageRead.toInt()
}
