package stubs.backend

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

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

    /** How long each page image takes to serve, so that a test can act while a chapter downloads. */
    @Volatile var pageDelayMillis = 0L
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

    /** The last manga's pages come scrambled, as some sources serve them: their count of columns rides in `c`. */
    fun pageUrls(manga: Manga, chapter: Chapter) =
        (1..chapter.pageCount).map { "${baseUrl}images/${manga.url}/${chapter.id}/$it.png" + if (manga == mangas.last()) "?c=$SCRAMBLE_COLUMNS" else "" }

    fun cover(manga: Manga) = Images.png(300, 420, manga.colour, 0xFFFFFFFF.toInt(), manga.url.drop(1))

    fun page(manga: Manga, chapter: Chapter, page: Int): ByteArray {
        if (page !in 1..chapter.pageCount) throw StubError(404, "PAGE_NOT_FOUND", "$page")
        return Images.png(720, 1024, 0xFFFFFFFF.toInt(), manga.colour, "${chapter.number.toInt()}$page")
    }

    /** [png] with its [columns] vertical strips in reverse order (the width divides evenly here). */
    fun scrambled(png: ByteArray, columns: Int): ByteArray {
        val image = ImageIO.read(png.inputStream())
        val width = image.width / columns
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        val g = out.createGraphics()
        for (n in 0 until columns) g.drawImage(image.getSubimage(n * width, 0, width, image.height), image.width - (n + 1) * width, 0, null)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(out, "png", it) }.toByteArray()
    }

    companion object {
        const val SCRAMBLE_COLUMNS = 3
    }
}
