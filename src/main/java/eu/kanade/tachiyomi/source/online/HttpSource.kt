/*
 * Base for catalogue sources over HTTP. Subclasses supply paired request builders and parsers, and
 * each get method sends its request through client with awaitSuccess, so a non-2xx answer throws
 * before any parser runs. Details, chapters and pages are all fetched with a GET of baseUrl plus
 * the item's url and the shared headers. The id is derived from name, language and versionId, so
 * renaming a source changes its id.
 */
package eu.kanade.tachiyomi.source.online

import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import java.security.MessageDigest
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import uy.kohesive.injekt.injectLazy

/** A catalogue source read over HTTP: each call is a request built by the subclass and a parse of its response. */
abstract class HttpSource : CatalogueSource {
    protected val network: NetworkHelper by injectLazy()

    abstract val baseUrl: String

    /**
     * Raising this value gives the source a new id while keeping its name.
     */
    open val versionId = 1

    /**
     * Lazy, so that name and lang, defined by the subclass, are read only after construction.
     */
    override val id: Long by lazy { generateId(name, lang, versionId) }

    val headers: Headers by lazy { Headers.Builder().build() }

    open val client: OkHttpClient get() = network.client

    /** The id of a source from its name, language and version: the first 8 bytes of their MD5. */
    protected fun generateId(name: String, lang: String, versionId: Int): Long {
        // The name is lowercased first, so a change of case keeps the id. For example, name "Foo",
        // lang "en" and version 1 hash the text "foo/en/1".
        val bytes = MessageDigest.getInstance("MD5").digest("${name.lowercase()}/$lang/$versionId".toByteArray())
        // Byte 0 lands in the top eight bits and byte 7 in the lowest. Masking with 0xff stops
        // sign extension, and the final mask clears the sign bit, so the id is never negative.
        return (0..7).map { bytes[it].toLong() and 0xff shl 8 * (7 - it) }.reduce(Long::or) and Long.MAX_VALUE
    }

    protected abstract fun popularMangaRequest(page: Int): Request
    protected abstract fun popularMangaParse(response: Response): MangasPage
    protected abstract fun latestUpdatesRequest(page: Int): Request
    protected abstract fun latestUpdatesParse(response: Response): MangasPage
    protected abstract fun searchMangaRequest(page: Int, query: String, filters: FilterList): Request
    protected abstract fun searchMangaParse(response: Response): MangasPage
    protected abstract fun mangaDetailsParse(response: Response): SManga
    protected abstract fun chapterListParse(response: Response): List<SChapter>
    protected abstract fun pageListParse(response: Response): List<Page>
    protected abstract fun imageUrlParse(response: Response): String

    override suspend fun getPopularManga(page: Int): MangasPage =
        popularMangaParse(client.newCall(popularMangaRequest(page)).awaitSuccess())

    override suspend fun getLatestUpdates(page: Int): MangasPage =
        latestUpdatesParse(client.newCall(latestUpdatesRequest(page)).awaitSuccess())

    override suspend fun getSearchManga(page: Int, query: String, filters: FilterList): MangasPage =
        searchMangaParse(client.newCall(searchMangaRequest(page, query, filters)).awaitSuccess())

    /**
     * The details and the chapter list request the same URL; only the parser differs.
     */
    override suspend fun getMangaDetails(manga: SManga): SManga =
        mangaDetailsParse(client.newCall(GET(baseUrl + manga.url, headers)).awaitSuccess())

    override suspend fun getChapterList(manga: SManga): List<SChapter> =
        chapterListParse(client.newCall(GET(baseUrl + manga.url, headers)).awaitSuccess())

    override suspend fun getPageList(chapter: SChapter): List<Page> =
        pageListParse(client.newCall(GET(baseUrl + chapter.url, headers)).awaitSuccess())

    /**
     * Throws if imageUrl is still null, so the page's image address must be filled in before an
     * image is requested.
     */
    open fun imageRequest(page: Page): Request = GET(page.imageUrl!!, headers)

    /** The page's image through [client] (the source's own unless the caller names one); the caller closes the response. */
    open suspend fun getImage(page: Page, client: OkHttpClient = this.client): Response = client.newCall(imageRequest(page)).awaitSuccess()

    /**
     * By default a source offers no filters.
     */
    override fun getFilterList() = FilterList()
}
