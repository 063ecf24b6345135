package repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.flow.MutableStateFlow
import historyinteractor.History
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

/**
 * The manga and chapters that the app has opened, under local ids, with their read, bookmark and
 * library marks and the reading history: the library's SQLite database, whose `chapters` table has
 * the columns of the first commit's chapter queries.
 */
class MangaRepository(context: Context) {
    private val db: SQLiteDatabase = object : SQLiteOpenHelper(context, "library.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE mangas(_id INTEGER PRIMARY KEY AUTOINCREMENT, source INTEGER NOT NULL, url TEXT NOT NULL, " +
                    "title TEXT NOT NULL, author TEXT, description TEXT, genre TEXT, status INTEGER NOT NULL, thumbnail_url TEXT, " +
                    "favorite INTEGER NOT NULL, initialized INTEGER NOT NULL, date_added INTEGER NOT NULL)",
            )
            db.execSQL(
                "CREATE TABLE chapters(_id INTEGER PRIMARY KEY AUTOINCREMENT, manga_id INTEGER NOT NULL, url TEXT NOT NULL, " +
                    "name TEXT NOT NULL, scanlator TEXT, read INTEGER NOT NULL, bookmark INTEGER NOT NULL, last_page_read INTEGER NOT NULL, " +
                    "chapter_number REAL NOT NULL, source_order INTEGER NOT NULL, date_upload INTEGER NOT NULL)",
            )
            db.execSQL("CREATE TABLE history(chapter_id INTEGER PRIMARY KEY, last_read INTEGER NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }.writableDatabase

    private val _changes = MutableStateFlow(0)

    /** Counts the writes, for screens that show what is stored. */
    val changes: StateFlow<Int> = _changes

    private fun <T> query(sql: String, vararg args: Any, read: (Cursor) -> T): List<T> =
        db.rawQuery(sql, args.map(Any::toString).toTypedArray()).use { c -> buildList { while (c.moveToNext()) add(read(c)) } }

    private fun Cursor.manga() = Manga(
        id = getLong(0), source = getLong(1), url = getString(2), title = getString(3), author = getString(4),
        description = getString(5), genre = getString(6)?.split('\n'), status = getLong(7), thumbnailUrl = getString(8),
        favorite = getInt(9) == 1, initialized = getInt(10) == 1, dateAdded = getLong(11),
    )

    private fun Manga.values() = ContentValues().apply {
        put("source", source); put("url", url); put("title", title); put("author", author); put("description", description)
        put("genre", genre?.joinToString("\n")); put("status", status); put("thumbnail_url", thumbnailUrl)
        put("favorite", favorite); put("initialized", initialized); put("date_added", dateAdded)
    }

    private fun Cursor.chapter() = Chapter(
        id = getLong(0), mangaId = getLong(1), url = getString(2), name = getString(3), scanlator = getString(4),
        read = getInt(5) == 1, bookmark = getInt(6) == 1, lastPageRead = getLong(7), chapterNumber = getFloat(8), dateUpload = getLong(10),
    )

    private fun Chapter.values(order: Int? = null) = ContentValues().apply {
        put("manga_id", mangaId); put("url", url); put("name", name); put("scanlator", scanlator); put("read", read)
        put("bookmark", bookmark); put("last_page_read", lastPageRead); put("chapter_number", chapterNumber)
        put("date_upload", dateUpload); order?.let { put("source_order", it) }
    }

    private val mangaColumns = "SELECT _id, source, url, title, author, description, genre, status, thumbnail_url, favorite, initialized, date_added FROM mangas"
    private val chapterColumns =
        "SELECT _id, manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_upload FROM chapters"

    fun insert(manga: Manga): Manga = manga.copy(id = db.insertOrThrow("mangas", null, manga.values())).also { changed() }

    fun getMangaById(id: Long): Manga? = query("$mangaColumns WHERE _id = ?", id) { it.manga() }.firstOrNull()

    fun findMangaByUrl(url: String, sourceId: Long): Manga? =
        query("$mangaColumns WHERE url = ? AND source = ?", url, sourceId) { it.manga() }.firstOrNull()

    fun getFavorites(): List<Manga> = query("$mangaColumns WHERE favorite = 1 ORDER BY _id") { it.manga() }

    fun getMangas(): List<Manga> = query("$mangaColumns ORDER BY _id") { it.manga() }

    /** The local manga for a source's [manga], stored on first sight. */
    fun getOrInsert(sourceId: Long, manga: SManga): Manga = synchronized(this) {
        findMangaByUrl(manga.url, sourceId)
            ?: insert(Manga(source = sourceId, url = manga.url, title = manga.title, thumbnailUrl = manga.thumbnail_url))
    }

    fun update(manga: Manga) {
        db.update("mangas", manga.values(), "_id = ?", arrayOf(manga.id.toString()))
        changed()
    }

    fun getChapterById(id: Long): Chapter? = query("$chapterColumns WHERE _id = ?", id) { it.chapter() }.firstOrNull()

    /** The last read time of each read chapter of the manga [mangaId]. */
    fun getHistory(mangaId: Long): List<History> = query(
        "SELECT h.chapter_id, h.last_read FROM history h JOIN chapters c ON c._id = h.chapter_id WHERE c.manga_id = ? ORDER BY c.source_order",
        mangaId,
    ) { History(it.getLong(0), Date(it.getLong(1))) }

    fun upsertHistory(chapterId: Long, date: Date) {
        db.insertWithOnConflict("history", null, ContentValues().apply { put("chapter_id", chapterId); put("last_read", date.time) }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getChapters(mangaId: Long): List<Chapter> = query("$chapterColumns WHERE manga_id = ? ORDER BY source_order", mangaId) { it.chapter() }

    /** Stores the source's chapter list, keeping the marks of the chapters already known. */
    @Synchronized
    fun syncChapters(mangaId: Long, sourceChapters: List<SChapter>): List<Chapter> {
        val known = getChapters(mangaId).associateBy { it.url }
        db.beginTransaction()
        try {
            sourceChapters.forEachIndexed { order, s ->
                val chapter = known[s.url]?.copy(name = s.name, scanlator = s.scanlator, chapterNumber = s.chapter_number, dateUpload = s.date_upload)
                    ?: Chapter(-1, mangaId, s.url, s.name, s.scanlator, s.chapter_number, s.date_upload)
                if (chapter.id == -1L) db.insertOrThrow("chapters", null, chapter.values(order))
                else db.update("chapters", chapter.values(order), "_id = ?", arrayOf(chapter.id.toString()))
            }
            val kept = sourceChapters.mapTo(HashSet()) { it.url }
            known.values.filter { it.url !in kept }.forEach { db.delete("chapters", "_id = ?", arrayOf(it.id.toString())) }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        changed()
        return getChapters(mangaId)
    }

    fun updateChapters(updates: List<Chapter>) {
        updates.forEach { db.update("chapters", it.values(), "_id = ?", arrayOf(it.id.toString())) }
        changed()
    }

    private fun changed() {
        _changes.value++
    }
}
