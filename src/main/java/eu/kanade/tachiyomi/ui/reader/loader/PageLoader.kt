package eu.kanade.tachiyomi.ui.reader.loader

import model.ReaderPage

/** Lists a chapter's pages and fetches each page's image. */
interface PageLoader {
    suspend fun getPages(): List<ReaderPage>

    suspend fun loadPage(page: ReaderPage): ByteArray
}
