package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.data.telemetry.ImageLoadTelemetry2
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.online.HttpSource
import model.ReaderChapter
import model.ReaderPage

/** Pages through the proxy source: its page list, then each image through the image routes. */
class HttpPageLoader(private val chapter: ReaderChapter, private val source: HttpSource) : PageLoader {
    /** The source's client, its page transfers metered by the image-load telemetry. */
    private val client = source.client.newBuilder().addInterceptor(ImageLoadTelemetry2.interceptor("reader")).build()

    override suspend fun getPages(): List<ReaderPage> =
        source.getPageList(SChapter.create().apply { url = chapter.chapter.url }).map { ReaderPage(it, chapter) }

    override suspend fun loadPage(page: ReaderPage): ByteArray =
        page.image ?: source.getImage(page.page, client).use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            response.body!!.bytes()
        }.also { page.image = it }
}
