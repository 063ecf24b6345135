package model

import eu.kanade.tachiyomi.source.model.Page

/** A page in the reader: the source's page, its chapter and its image once loaded. */
class ReaderPage(val page: Page, val chapter: ReaderChapter) {
    @Volatile
    var image: ByteArray? = null

    val index: Int get() = page.index

    val number: Int get() = page.index + 1
}
