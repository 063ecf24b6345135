package stubs.backend

/** The content proxy's catalogue: a few manga with chapters, whose page images the stand-in draws itself. */
class Catalogue(private val baseUrl: String) {
    class Chapter(val id: String, val name: String, val number: Float, val dateUpload: Long, val pageCount: Int)

    class Manga(
        val url: String,
        val title: String,
        val author: String,
        val genre: String,
        val description: String,
        val status: Int,
        val colour: Int,
        val chapters: List<Chapter>,
    ) {
        var views = 0
    }

    val sourceKey = "stub"
    val sourceName = "Stub catalogue"
    val genres = listOf("Action", "Comedy", "Romance")

    val mangas: List<Manga> = listOf(
        Triple("Blue Harbour", "Action", 0xFF3A6EA5.toInt()),
        Triple("Lantern Street", "Comedy", 0xFFC0504D.toInt()),
        Triple("Paper Moons", "Romance", 0xFF6A9E3F.toInt()),
    ).mapIndexed { i, (title, genre, colour) ->
        val day = 86_400_000L
        val chapters = (1..3).map { n ->
            Chapter("c${i + 1}$n", "Chapter $n", n.toFloat(), 1_700_000_000_000L + (i * 3 + n) * day, 3 + n)
        }
        Manga("m${i + 1}", title, "Author ${i + 1}", genre, "$title, a stand-in manga ($genre).", if (i == 0) 2 else 1, colour, chapters)
    }

    fun manga(url: String): Manga = mangas.firstOrNull { it.url == url } ?: throw StubError(404, "MANGA_NOT_FOUND", url)

    fun chapter(manga: Manga, id: String): Chapter =
        manga.chapters.firstOrNull { it.id == id } ?: throw StubError(404, "CHAPTER_NOT_FOUND", id)

    fun coverUrl(manga: Manga) = "${baseUrl}images/${manga.url}/cover.png"

    fun pageUrls(manga: Manga, chapter: Chapter) =
        (1..chapter.pageCount).map { "${baseUrl}images/${manga.url}/${chapter.id}/$it.png" }

    fun cover(manga: Manga) = Images.png(300, 420, manga.colour, 0xFFFFFFFF.toInt(), manga.url.drop(1))

    fun page(manga: Manga, chapter: Chapter, page: Int): ByteArray {
        if (page !in 1..chapter.pageCount) throw StubError(404, "PAGE_NOT_FOUND", "$page")
        return Images.png(720, 1024, 0xFFFFFFFF.toInt(), manga.colour, "${chapter.number.toInt()}$page")
    }
}
