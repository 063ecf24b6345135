/*
 * Turns one backend proxy endpoint into a manga source. Every request goes to a URL built by
 * buildApiUrl under {baseUrl}/api/v1/proxy/{sourceKey}. Listing and search responses are decoded
 * into MangasPage. Details and chapters come from one manga endpoint through the suspend
 * overrides. A chapter URL holds "mangaUrl||chapterId", which getPageList splits again to ask for
 * pages with the installation's ad key. Images may be re-requested without their query, or have
 * their columns reordered. Filters load once in the background into a volatile list that
 * getFilterList reads.
 */
package eu.kanade.tachiyomi.source.proxy

import android.app.Application
import proxy.filter.ProxyChapterDto
import proxy.filter.MangaDetailsDto
import proxy.filter.MangaPageDto
import proxy.filter.ProxyChapterPagesDto
import proxy.filter.ProxyFilterMetaDto
import proxy.filter.SearchMangaItem
import eu.kanade.tachiyomi.data.privalio.SiteType
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.ApiException
import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.HttpException
import eu.kanade.tachiyomi.network.NetworkConfig
import eu.kanade.tachiyomi.network.ProxyAuthInterceptor
import eu.kanade.tachiyomi.network.ProxyHeaderInterceptor
import eu.kanade.tachiyomi.network.SessionStore
import eu.kanade.tachiyomi.network.await
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.network.decodeFromJsonResponse
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.online.HttpSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import app.account.api.getOrCreateAdKey
import app.reward.TokenPool
import app.alrevan.RouteCache
import app.strings.StringResources
import text.TextFormatter
import uy.kohesive.injekt.injectLazy

/**
 * Generic proxy source backed by /api/v1/proxy/{source_key}.
 */
class ProxyHttpSource(
    private val config: ProxySourceConfig,
) : HttpSource() {

    /**
     * These are resolved through Injekt on first access, but the client initializer below reads
     * application and tokenProvider while the source is constructed; userAccount is read only
     * inside the token lambda.
     */
    private val application: Application by injectLazy()

    private val userAccount: UserSessionStore by injectLazy()

    private val imageResolver: RouteCache by injectLazy()

    private val tokenProvider: TokenPool by injectLazy()

    /**
     * Used as the path segment after /api/v1/proxy/ in every URL this source builds.
     */
    val sourceKey: String = config.sourceKey

    override val name: String = config.name
    override val lang: String = "zh"
    override val supportsLatest: Boolean = true

    /**
     * Derived from name, lang and versionId, so changing the configured name or lang gives the
     * source a different id.
     */
    override val id: Long by lazy { generateId(name, lang, versionId) }

    /**
     * Read once at construction, so this instance keeps the base URL it was created with.
     */
    override val baseUrl: String = NetworkConfig.baseUrl()

    /**
     * OkHttp runs application interceptors in the order they are added, on top of the Cloudflare
     * client; the Yidan header strip is added last and only for that decode type.
     */
    override val client: OkHttpClient =
        network.cloudflareClient.newBuilder()
            .addInterceptor(AuthTokenInterceptor { userAccount.accessToken })
            .addInterceptor(ReadingTimeInterceptor(tokenProvider))
            .addInterceptor(ProxyAuthInterceptor(NetworkConfig.userAgent(), SessionStore.cookieStore(application)))
            .addInterceptor(ProxyHeaderInterceptor(NetworkConfig.userAgent(), SessionStore.cookieStore(application)))
            .apply {
                if (config.decodeType == SiteType.YIDAN) {
                    addInterceptor(ImageHeaderStripInterceptor())
                }
            }
            .build()

    /**
     * One lenient Json instance per source, created on first decode.
     */
    private val json by lazy { createJson() }

    override fun latestUpdatesRequest(page: Int): Request {
        // For page 2 this yields {baseUrl}/api/v1/proxy/{sourceKey}/latest?page=2.
        val url = buildApiUrl("latest").toHttpUrl().newBuilder().addQueryParameter("page", page.toString()).build()
        return GET(url.toString(), headers)
    }

    override fun latestUpdatesParse(response: Response): MangasPage = parseMangasPage(response)

    override fun popularMangaRequest(page: Int): Request {
        val url = buildApiUrl("popular").toHttpUrl().newBuilder().addQueryParameter("page", page.toString()).build()
        return GET(url.toString(), headers)
    }

    override fun popularMangaParse(response: Response): MangasPage = parseMangasPage(response)

    override fun searchMangaRequest(page: Int, query: String, filters: FilterList): Request {
        // "q" is always added, even when the query is empty.
        val builder = buildApiUrl("search").toHttpUrl().newBuilder()
            .addQueryParameter("q", query)
            .addQueryParameter("page", page.toString())
        for (f in filters) {
            // Filters that aren't IdListFilter add no query parameters.
            val filter = f as? IdListFilter ?: continue
            // Each selected value is sent as a string, placed according to the filter's
            // startIndex.
            builder.addFilterQueryParameters(filter.startIndex, filter.getSelectedValues().map { it.toString() })
        }
        return GET(builder.build().toString(), headers)
    }

    override fun searchMangaParse(response: Response): MangasPage = parseMangasPage(response)

    /**
     * Details come from the getMangaDetails override, so this parser is not used on that path and
     * throws if called.
     */
    override fun mangaDetailsParse(response: Response): SManga = throw UnsupportedOperationException()

    /**
     * getMangaDetails and getChapterList each make their own request to the same manga endpoint.
     */
    override suspend fun getMangaDetails(manga: SManga): SManga =
        fetchMangaResponse(manga.url).toManga()

    override suspend fun getChapterList(manga: SManga): List<SChapter> {
        // Sort ascending by chapter number, then by chapter id.
        val response = fetchMangaResponse(manga.url)
        // Chapters with equal index keep a stable order by their id.
        return response.chapters
            .sortedWith(compareBy({ it.index }, { it.id }))
            .map { it.toChapter(manga.url) }
    }

    override fun chapterListParse(response: Response): List<SChapter> = throw UnsupportedOperationException()

    override suspend fun getPageList(chapter: SChapter): List<Page> {
        // Splits at the first "||", e.g. "m1||42" becomes ("m1", "42").
        val (mangaUrl, chapterId) = splitChapterKey(chapter.url)
        // addPathSegment percent-encodes each part, so a slash inside mangaUrl stays part of one
        // segment.
        val url = buildApiUrl("manga", mangaUrl, "chapter", chapterId, "pages")
        // Attach the benefit ad key of this installation.
        val adHeaders = headers.newBuilder()
            .set(AD_KEY_HEADER, application.getOrCreateAdKey())
            .build()
        // await rather than awaitSuccess, so error statuses reach the gate handling below instead
        // of throwing at once.
        val response = client.newCall(GET(url, adHeaders)).await()
        if (!response.isSuccessful) {
            // The body can be read only once, so both parsers below work on this same string.
            val body = response.body!!.string()
            val fallback = TextFormatter.resolve(application, StringResources.pageListError())
            val error = ApiError.parse(body, fallback)
            // Closed before any throw; response.code stays readable afterwards for the
            // HttpException.
            response.close()
            // The proxy's gates: a new chapter kept for VIP members, or an ad to watch before reading on.
            when (val gate = ChapterVipResult.parse(body, fallback)) {
                is ChapterVipResult.NewChapterVipRequired -> throw ProxyStateException(gate.message)
                is ChapterVipResult.ReadingAdRequired -> throw ProxyStateWithTriggerException(gate.message, gate.nextTrigger)
                is ChapterVipResult.Unknown -> Unit
            }
            // Reached only when no gate matched: a backend error code gives ApiException,
            // otherwise HttpException with the HTTP status.
            when (error) {
                is ApiError.Coded -> throw ApiException(error.code, error.message)
                is ApiError.Plain -> throw HttpException(response.code, error.message)
            }
        }
        // Only successful responses get here.
        return pageListParse(response)
    }

    override fun pageListParse(response: Response): List<Page> =
        json.decodeFromJsonResponse(ProxyChapterPagesDto.serializer(), response).toPageList()

    override fun imageUrlParse(response: Response): String = throw UnsupportedOperationException()

    override fun imageRequest(page: Page): Request {
        // Pages without an image URL fall back to the default request.
        val url = page.imageUrl ?: return super.imageRequest(page)
        val resolvedUrl = imageResolver.resolveImageUrl(url)
        // BoyLove: request the resolved URL without query and fragment.
        if (config.decodeType == SiteType.BOYLOVE) {
            // If the resolved URL does not parse, the original unresolved url is requested. For
            // example, ".../a.jpg?x=1#f" becomes ".../a.jpg".
            val clean = runCatching {
                resolvedUrl.toHttpUrl().newBuilder().query(null).fragment(null).build().toString()
            }.getOrNull()
            return GET(clean ?: url, headers)
        }
        return GET(resolvedUrl, headers)
    }

    /**
     * Fetches the page image like the default. For other than relative, direct or Yidan URLs,
     * the body is passed through [ImageColumnShuffler] with the count carried by `?c=` (0 when absent).
     */
    override suspend fun getImage(page: Page, client: OkHttpClient): Response {
        val imageUrl = page.imageUrl.orEmpty()
        // Relative paths, URLs without a "c" parameter and the Yidan type return the default
        // response unchanged.
        if (imageUrl.startsWith('/') || UrlChecks.isDirectLink(imageUrl) || config.decodeType == SiteType.YIDAN) {
            return super.getImage(page, client)
        }
        // "?c=5" gives 5, while a missing or non-numeric "c" gives 0.
        val stripCount = runCatching { imageUrl.toHttpUrl().queryParameter("c") }.getOrNull()?.toIntOrNull() ?: 0
        val response = super.getImage(page, client)
        // A response without a body is returned as it is.
        val body = response.body ?: return response
        // bytes() reads the whole image into memory and consumes the body; the new body keeps the
        // original content type.
        val cleaned = ImageColumnShuffler.shuffleColumns(body.bytes(), stripCount)
        return response.newBuilder().body(cleaned.toResponseBody(body.contentType())).build()
    }

    /**
     * Returns whatever filters are cached now, which stays empty until a load in warmFilterCache
     * succeeds.
     */
    override fun getFilterList(): FilterList = FilterList(filters)

    /** Filters fetched from the backend for the current source. */
    @Volatile
    private var filters: List<IdListFilter> = emptyList()

    /**
     * Keeps a second load from starting while one is still running; it is written only under lock.
     */
    @Volatile
    private var warmingFilterCache = false

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; filter loading runs on the
     * IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val lock = Any()

    override fun warmFilterCache() {
        // The unlocked check is a fast path; the check is repeated under lock before a load is
        // started.
        if (filters.isNotEmpty()) return
        synchronized(lock) {
            if (filters.isNotEmpty() || warmingFilterCache) return
            warmingFilterCache = true
            // launch returns at once, and the finally block clears the flag even if loading
            // throws. If filters are still empty afterwards, the next call starts a new load.
            scope.launch {
                try {
                    loadFilters()
                } finally {
                    synchronized(lock) { warmingFilterCache = false }
                }
            }
        }
    }

    private suspend fun loadFilters() {
        try {
            val url = buildApiUrl("filters")
            val response = client.newCall(GET(url, headers)).awaitSuccess()
            val dtoList = json.decodeFromJsonResponse(ListSerializer(ProxyFilterMetaDto.serializer()), response)
            // Keeps only "select" entries that have at least one option; the volatile reference is
            // replaced as a whole list.
            filters = dtoList
                .filter { it.type == "select" && it.options.isNotEmpty() }
                .map { IdListFilter.create(it) }
        } catch (_: Exception) {
            // Filters are optional; on failure the current list is kept.
        }
    }

    // ── HTTP helpers ───────────────────────────────────────────────

    private fun buildApiUrl(vararg segments: String): String {
        // Segments "manga" and "abc" give {baseUrl}/api/v1/proxy/{sourceKey}/manga/abc; a
        // malformed baseUrl makes toHttpUrl throw.
        val builder = "$baseUrl/api/v1/proxy/$sourceKey".toHttpUrl().newBuilder()
        for (segment in segments) builder.addPathSegment(segment)
        return builder.build().toString()
    }

    private suspend fun fetchMangaResponse(mangaUrl: String): MangaDetailsDto {
        val url = buildApiUrl("manga", mangaUrl)
        // awaitSuccess fails on a non-success status instead of decoding an error body.
        val response = client.newCall(GET(url, headers)).awaitSuccess()
        return json.decodeFromJsonResponse(MangaDetailsDto.serializer(), response)
    }

    // ── Parser helpers ─────────────────────────────────────────────

    private fun parseMangasPage(response: Response): MangasPage {
        val dto = json.decodeFromJsonResponse(MangaPageDto.serializer(), response)
        // The backend's hasNext is passed through unchanged to drive paging.
        return MangasPage(dto.items.map { it.toMangaSummary() }, dto.hasNext)
    }

    private fun MangaDetailsDto.toManga(): SManga = SManga.create().apply {
        url = this@toManga.url
        title = this@toManga.title
        author = this@toManga.author
        thumbnail_url = thumbnail
        genre = this@toManga.genre
        description = this@toManga.description
        status = this@toManga.status
        // Marks the details as complete, since they come from the full manga endpoint.
        initialized = true
    }

    private fun ProxyChapterDto.toChapter(mangaUrl: String): SChapter = SChapter.create().apply {
        // Builds the key that splitChapterKey reverses: manga "m1" with chapter id 42 gives
        // "m1||42".
        url = "$mangaUrl||${this@toChapter.id}"
        name = this@toChapter.name
        date_upload = this@toChapter.uploadDate
        // The chapter number is the backend index as a float, e.g. 3 becomes 3.0.
        chapter_number = this@toChapter.index.toFloat()
    }

    private fun SearchMangaItem.toMangaSummary(): SManga = SManga.create().apply {
        url = this@toMangaSummary.url
        title = this@toMangaSummary.title
        thumbnail_url = thumbnail
    }

    // ── Utilities ──────────────────────────────────────────────────

    private fun splitChapterKey(chapterUrl: String): Pair<String, String> {
        val sep = chapterUrl.indexOf("||")
        // Without the separator no chapter id can be found, so the error message includes the
        // offending URL.
        if (sep < 0) {
            val template = TextFormatter.format(application, StringResources.invalidChapterUrl(), chapterUrl)
            throw IllegalArgumentException(template)
        }
        return chapterUrl.substring(0, sep) to chapterUrl.substring(sep + 2)
    }

    private fun ProxyChapterPagesDto.toPageList(): List<Page> {
        // A chapter still uploading fails with the backend's message, or a default one.
        if (status.equals("UPLOADING", ignoreCase = true)) {
            val message = this.message
                ?.takeIf { it.isNotBlank() }
                ?: TextFormatter.resolve(application, StringResources.chapterUploading())
            throw IllegalStateException(message)
        }
        // Page indexes are zero-based and follow the order of pages.
        return pages.mapIndexed { index, url -> Page(index, imageUrl = url) }
    }

    companion object {
        /**
         * Request header used by getPageList to carry the ad key of this installation.
         */
        private const val AD_KEY_HEADER = "X-Benefit-Ad-Key"

        private fun createJson() = Json {
            // Extra fields in backend JSON are ignored, and lenient parsing accepts relaxed JSON.
            ignoreUnknownKeys = true
            isLenient = true
        }
    }
}

/** A rejection body of the proxy: with the backend's error code, or a message only. */
internal sealed interface ApiError {
    val message: String

    data class Coded(val code: String, override val message: String) : ApiError
    data class Plain(override val message: String) : ApiError

    companion object {
        /**
         * Coded is chosen only when an error code is parsed; the message falls back whenever none
         * is parsed, so a body that cannot be read gives Plain(fallback).
         */
        fun parse(body: String, fallback: String): ApiError {
            val error = ApiException.parseApiError(body)
            val message = error?.message ?: fallback
            return error?.errorCode?.let { Coded(it, message) } ?: Plain(message)
        }
    }
}

/** Image addresses that are served as they are: those with no column count `c`. */
internal object UrlChecks {
    /**
     * An unparseable URL counts as not direct, as does any URL with "c" present, even when "c" is
     * empty.
     */
    fun isDirectLink(url: String): Boolean =
        runCatching { url.toHttpUrl().queryParameter("c") == null }.getOrDefault(false)
}
