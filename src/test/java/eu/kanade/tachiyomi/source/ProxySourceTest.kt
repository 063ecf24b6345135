package eu.kanade.tachiyomi.source

import android.graphics.BitmapFactory
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.network.ApiException
import eu.kanade.tachiyomi.source.model.FilterList
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.IdListFilter
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class ProxySourceTest {

    @Test
    fun catalogueSearchDetailsChaptersPagesAndImagesThroughTheContentProxy() = runBlocking {
        PrivalioService.updateSources()
        val source = ProxySourceManager.getMainSource()
        assertEquals("Stub catalogue", source.name)

        val popular = source.getPopularManga(1)
        assertEquals(3, popular.mangas.size)
        assertFalse(popular.hasNextPage)

        source.warmFilterCache()
        while (source.getFilterList().isEmpty()) Thread.sleep(20)
        val genre = source.getFilterList().single() as IdListFilter
        genre.toggle(genre.values.indexOf("Comedy"))
        assertEquals(listOf("Lantern Street"), source.getSearchManga(1, "", source.getFilterList()).mangas.map { it.title })
        assertEquals(listOf("Paper Moons"), source.getSearchManga(1, "moon", FilterList()).mangas.map { it.title })

        val manga = source.getMangaDetails(SManga.create().apply { url = "m1" })
        assertEquals("Blue Harbour" to "Author 1", manga.title to manga.author)
        val chapters = source.getChapterList(manga)
        assertEquals(listOf("m1||c11", "m1||c12", "m1||c13"), chapters.map { it.url })

        val pages = source.getPageList(chapters.first())
        assertEquals(4, pages.size)
        val image = source.getImage(pages.first()).use { it.body!!.bytes() }
        assertEquals(720, BitmapFactory.decodeByteArray(image, 0, image.size).width)

        val missing = assertThrows(ApiException::class.java) {
            runBlocking { source.getPageList(SChapter.create().apply { url = "m1||nope" }) }
        }
        assertEquals("CHAPTER_NOT_FOUND", missing.errorCode)
    }
}
