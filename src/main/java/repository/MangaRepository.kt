package repository

import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.flow.MutableStateFlow
import historyinteractor.History
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

/**
 * The manga and chapters that the app has opened, under local ids. Held in memory: the library's
 * database is not in the app yet.
 */
class MangaRepository {
    private val mangas = linkedMapOf<Long, Manga>()
    private val chapters = mutableMapOf<Long, List<Chapter>>()
    private val history = mutableMapOf<Long, Date>()
    private var nextId = 1L
    private val _changes = MutableStateFlow(0)

    /** Counts the writes, for screens that show what is stored. */
    val changes: StateFlow<Int> = _changes

    @Synchronized
    fun insert(manga: Manga): Manga = manga.copy(id = nextId++).also { mangas[it.id] = it; changed() }

    @Synchronized
    fun getMangaById(id: Long): Manga? = mangas[id]

    @Synchronized
    fun findMangaByUrl(url: String, sourceId: Long): Manga? = mangas.values.firstOrNull { it.url == url && it.source == sourceId }

    @Synchronized
    fun getFavorites(): List<Manga> = mangas.values.filter { it.favorite }

    @Synchronized
    fun getMangas(): List<Manga> = mangas.values.toList()

    /** The local manga for a source's [manga], stored on first sight. */
    fun getOrInsert(sourceId: Long, manga: SManga): Manga = synchronized(this) {
        findMangaByUrl(manga.url, sourceId)
            ?: insert(Manga(source = sourceId, url = manga.url, title = manga.title, thumbnailUrl = manga.thumbnail_url))
    }

    @Synchronized
    fun update(manga: Manga) {
        mangas[manga.id] = manga
        changed()
    }

    @Synchronized
    fun getChapterById(id: Long): Chapter? = chapters.values.firstNotNullOfOrNull { list -> list.firstOrNull { it.id == id } }

    /** The last read time of each read chapter of the manga [mangaId]. */
    @Synchronized
    fun getHistory(mangaId: Long): List<History> = getChapters(mangaId).mapNotNull { c -> history[c.id]?.let { History(c.id, it) } }

    @Synchronized
    fun upsertHistory(chapterId: Long, date: Date) {
        history[chapterId] = date
    }

    @Synchronized
    fun getChapters(mangaId: Long): List<Chapter> = chapters[mangaId].orEmpty()

    /** Stores the source's chapter list, keeping the marks of the chapters already known. */
    @Synchronized
    fun syncChapters(mangaId: Long, sourceChapters: List<SChapter>): List<Chapter> {
        val known = getChapters(mangaId).associateBy { it.url }
        return sourceChapters.map { s ->
            known[s.url]?.copy(name = s.name, scanlator = s.scanlator, chapterNumber = s.chapter_number, dateUpload = s.date_upload)
                ?: Chapter(nextId++, mangaId, s.url, s.name, s.scanlator, s.chapter_number, s.date_upload)
        }.also { chapters[mangaId] = it; changed() }
    }

    @Synchronized
    fun updateChapters(updates: List<Chapter>) {
        val byId = updates.associateBy { it.id }
        updates.map { it.mangaId }.distinct().forEach { mangaId ->
            chapters[mangaId] = getChapters(mangaId).map { byId[it.id] ?: it }
        }
        changed()
    }

    private fun changed() {
        _changes.value++
    }
}
