package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.source.model.Page
import java.io.File
import model.ReaderChapter
import model.ReaderPage

/** Pages of a downloaded chapter: the files of its folder, in name order (001, 002, …). */
class DownloadPageLoader(private val chapter: ReaderChapter, private val dir: File) : PageLoader {
    override suspend fun getPages(): List<ReaderPage> =
        dir.listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }
            .mapIndexed { i, file -> ReaderPage(Page(i, file.path), chapter) }

    override suspend fun loadPage(page: ReaderPage): ByteArray =
        page.image ?: File(page.page.url).readBytes().also { page.image = it }
}
