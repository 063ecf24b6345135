package stubs.backend

import proxy.filter.ProxyChapterDto
import proxy.filter.ProxyChapterPagesDto
import proxy.filter.ProxyFilterMetaDto
import proxy.filter.ProxyFilterOptionDto

/** The content proxy's routes, `/api/v1/proxy/{sourceKey}/...`, as the app's proxy source builds them. */
internal class ContentProxy(private val state: BackendState) {
    private val catalogue get() = state.catalogue

    fun install(router: Router) {
        val root = "/api/v1/proxy/{sourceKey}"
        router.path("GET", "/api/v1/proxy/sources") {
            mapOf(
                "sources" to listOf(mapOf("name" to catalogue.sourceName, "sourceKey" to catalogue.sourceKey, "decodeType" to "DEFAULT")),
                "mainSource" to catalogue.sourceKey,
                "domain" to "",
            )
        }
        router.path("GET", "$root/latest") { call ->
            page(call, source(call).sortedByDescending { m -> m.chapters.maxOf { it.dateUpload } })
        }
        router.path("GET", "$root/popular") { call -> page(call, source(call).sortedByDescending { it.views }) }
        router.path("GET", "$root/search") { call ->
            val query = call.query("q").orEmpty().trim()
            val genre = call.query("f[0]")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.map(catalogue.genres::get)
            page(
                call,
                source(call).filter { (query.isEmpty() || it.title.contains(query, ignoreCase = true)) && (genre == null || it.genre in genre) },
            )
        }
        router.path("GET", "$root/filters") { call ->
            source(call)
            listOf(ProxyFilterMetaDto(0, "Genre", "select", catalogue.genres.mapIndexed { i, g -> ProxyFilterOptionDto(g, i) }))
        }
        router.path("GET", "$root/manga/{mangaUrl}") { call ->
            source(call)
            val manga = catalogue.manga(call.param("mangaUrl"))
            manga.views++
            mapOf(
                "url" to manga.url, "title" to manga.title, "author" to manga.author, "thumbnail" to catalogue.coverUrl(manga),
                "genre" to manga.genre, "description" to manga.description, "status" to manga.status,
                "chapters" to manga.chapters.map {
                    ProxyChapterDto(it.id, it.name, it.dateUpload, it.number.toInt())
                },
            )
        }
        router.path("GET", "$root/manga/{mangaUrl}/chapter/{chapterId}/pages") { call ->
            source(call)
            val manga = catalogue.manga(call.param("mangaUrl"))
            val chapter = catalogue.chapter(manga, call.param("chapterId"))
            gate(call, manga, chapter)
            ProxyChapterPagesDto(chapter.id, catalogue.pageUrls(manga, chapter), "READY")
        }
        router.path("GET", "/images/{mangaUrl}/cover.png") { call ->
            StubFile(catalogue.cover(catalogue.manga(call.param("mangaUrl"))), "image/png")
        }
        router.path("GET", "/images/{mangaUrl}/{chapterId}/{page}.png") { call ->
            val manga = catalogue.manga(call.param("mangaUrl"))
            val page = call.param("page").toIntOrNull() ?: throw StubError(404, "PAGE_NOT_FOUND", call.param("page"))
            val png = catalogue.page(manga, catalogue.chapter(manga, call.param("chapterId")), page)
            Thread.sleep(catalogue.pageDelayMillis)
            StubFile(call.query("c")?.toIntOrNull()?.let { catalogue.scrambled(png, it) } ?: png, "image/png")
        }
    }

    /**
     * The proxy's gates on a chapter's pages: the first manga's newest chapter is for VIP members first, and
     * the reading time that the app reports (`X-Reading-Seconds`) asks for a reading ad past
     * [READING_AD_SECONDS], until a reading ad session completes (Benefits).
     */
    private fun gate(call: Call, manga: Catalogue.Manga, chapter: Catalogue.Chapter) {
        val account = call.token?.let { runCatching { state.accounts.user(it) }.getOrNull() }
        if (account?.isVip == true) return
        if (manga == catalogue.mangas.first() && chapter == manga.chapters.last()) {
            throw StubError(403, "NEW_CHAPTER_VIP_REQUIRED", "The newest chapter is for VIP members first")
        }
        val reader = account?.let { "account:${it.id}" } ?: "key:${call.request.getHeader("X-Benefit-Ad-Key")}"
        val seconds = synchronized(state.readingSeconds) {
            state.readingSeconds.merge(reader, call.request.getHeader("X-Reading-Seconds")?.toIntOrNull() ?: 0, Int::plus)!!
        }
        if (seconds >= READING_AD_SECONDS) {
            val trigger = mapOf(
                "adIndex" to 1, "reason" to "READING_TIME", "title" to "Time for a short ad",
                "message" to "You have read for ${seconds / 60} minutes. Watch a short ad to read on.",
                "primaryVipText" to "Go VIP", "primaryInviteText" to "Invite a friend", "weakText" to "Watch the ad",
            )
            throw StubError(403, "READING_AD_REQUIRED", "A reading ad is due", mapOf("nextTrigger" to trigger))
        }
    }

    private fun source(call: Call): List<Catalogue.Manga> {
        if (call.param("sourceKey") != catalogue.sourceKey) throw StubError(404, "SOURCE_NOT_FOUND", call.param("sourceKey"))
        return catalogue.mangas
    }

    private fun page(call: Call, mangas: List<Catalogue.Manga>): Map<String, Any> {
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val items = mangas.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
        return mapOf(
            "items" to items.map { mapOf("url" to it.url, "title" to it.title, "thumbnail" to catalogue.coverUrl(it)) },
            "hasNext" to (mangas.size > page * PAGE_SIZE),
        )
    }

    private companion object {
        const val PAGE_SIZE = 20
        const val READING_AD_SECONDS = 300
    }
}
