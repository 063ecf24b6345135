/*
 * Stores manga, chapters and reading history in one SQLite file, library.db. Manga rows and
 * history go through raw SQL on a SupportSQLiteDatabase, and chapters go through SQLDelight's
 * ChapterQueries on a driver over that same connection. Manga columns are read and written by the
 * fixed positions that mangaColumns, manga() and values() share. Manga and chapter writes bump
 * changes, and getOrInsert and syncChapters lock on the repository so their lookup and write steps
 * do not interleave.
 */
package repository

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.chapter.Chapter as ChapterRow
import app.chapter.ChapterQueries
import app.chapter.ChapterSchema
import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import historyinteractor.History
import java.util.Date
import kotlinx.coroutines.flow.StateFlow

/**
 * The manga and chapters that the app has opened, under local ids, with their read, bookmark and
 * library marks and the reading history: the library's SQLite database. The chapters go through
 * the first commit's [ChapterQueries], on SQLDelight's driver over the same database.
 */
class MangaRepository(context: Context) {
    private val db: SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name("library.db").callback(
            object : AndroidSqliteDriver.Callback(ChapterSchema) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    // Creates the chapter schema's tables before the two tables of this class,
                    // once, when the file is first made.
                    super.onCreate(db)
                    db.execSQL(
                        "CREATE TABLE mangas(_id INTEGER PRIMARY KEY AUTOINCREMENT, source INTEGER NOT NULL, url TEXT NOT NULL, " +
                            "title TEXT NOT NULL, author TEXT, description TEXT, genre TEXT, status INTEGER NOT NULL, thumbnail_url TEXT, " +
                            "favorite INTEGER NOT NULL, initialized INTEGER NOT NULL, date_added INTEGER NOT NULL)",
                    )
                    // chapter_id is the key, so each chapter has at most one history row, which
                    // upsertHistory replaces.
                    db.execSQL("CREATE TABLE history(chapter_id INTEGER PRIMARY KEY, last_read INTEGER NOT NULL)")
                }
            },
        ).build(),
    ).writableDatabase

    private val chapters = ChapterQueries(AndroidSqliteDriver(db))

    private val _changes = MutableStateFlow(0)

    /** Counts the writes, for screens that show what is stored. */
    val changes: StateFlow<Int> = _changes

    /**
     * Binds args to the ? marks in order, maps every row with read, and closes the cursor even if
     * read throws.
     */
    private fun <T> query(sql: String, vararg args: Any, read: (Cursor) -> T): List<T> =
        db.query(sql, args).use { c -> buildList { while (c.moveToNext()) add(read(c)) } }

    /**
     * The positions follow mangaColumns. Genre is kept as one newline-joined string, so
     * "Action\nDrama" reads back as [Action, Drama], and a flag stored as 1 reads as true.
     */
    private fun Cursor.manga() = Manga(
        id = getLong(0), source = getLong(1), url = getString(2), title = getString(3), author = getString(4),
        description = getString(5), genre = getString(6)?.split('\n'), status = getLong(7), thumbnailUrl = getString(8),
        favorite = getInt(9) == 1, initialized = getInt(10) == 1, dateAdded = getLong(11),
    )

    /**
     * _id is left out, so insert lets SQLite assign it and update targets the row by its id
     * without changing it.
     */
    private fun Manga.values() = ContentValues().apply {
        put("source", source); put("url", url); put("title", title); put("author", author); put("description", description)
        put("genre", genre?.joinToString("\n")); put("status", status); put("thumbnail_url", thumbnailUrl)
        put("favorite", favorite); put("initialized", initialized); put("date_added", dateAdded)
    }

    private fun ChapterRow.toChapter() = Chapter(
        id = _id, mangaId = manga_id, url = url, name = name, scanlator = scanlator, read = read, bookmark = bookmark,
        lastPageRead = last_page_read, chapterNumber = chapter_number.toFloat(), dateUpload = date_upload,
    )

    private val mangaColumns = "SELECT _id, source, url, title, author, description, genre, status, thumbnail_url, favorite, initialized, date_added FROM mangas"

    fun insert(manga: Manga): Manga = manga.copy(id = db.insert("mangas", SQLiteDatabase.CONFLICT_ABORT, manga.values())).also { changed() }

    fun getMangaById(id: Long): Manga? = query("$mangaColumns WHERE _id = ?", id) { it.manga() }.firstOrNull()

    fun findMangaByUrl(url: String, sourceId: Long): Manga? =
        query("$mangaColumns WHERE url = ? AND source = ?", url, sourceId) { it.manga() }.firstOrNull()

    fun getFavorites(): List<Manga> = query("$mangaColumns WHERE favorite = 1 ORDER BY _id") { it.manga() }

    fun getMangas(): List<Manga> = query("$mangaColumns ORDER BY _id") { it.manga() }

    /** The local manga for a source's [manga], stored on first sight. */
    fun getOrInsert(sourceId: Long, manga: SManga): Manga = synchronized(this) {
        // The lock spans both the lookup and the insert, so two getOrInsert calls for the same url
        // and source cannot both miss and insert twice.
        findMangaByUrl(manga.url, sourceId)
            ?: insert(Manga(source = sourceId, url = manga.url, title = manga.title, thumbnailUrl = manga.thumbnail_url))
    }

    fun update(manga: Manga) {
        db.update("mangas", SQLiteDatabase.CONFLICT_NONE, manga.values(), "_id = ?", arrayOf(manga.id))
        changed()
    }

    fun getChapterById(id: Long): Chapter? = chapters.getChapterById(id).executeAsOneOrNull()?.toChapter()

    fun getChapterByUrl(url: String, mangaId: Long): Chapter? =
        chapters.chapterByUrlAndMangaIdQuery(url, mangaId, ::ChapterRow).executeAsList().firstOrNull()?.toChapter()

    /** The last read time of each read chapter of the manga [mangaId]. */
    fun getHistory(mangaId: Long): List<History> = query(
        "SELECT h.chapter_id, h.last_read FROM history h JOIN chapters c ON c._id = h.chapter_id WHERE c.manga_id = ? ORDER BY c.source_order",
        mangaId,
    ) { History(it.getLong(0), Date(it.getLong(1))) }

    fun upsertHistory(chapterId: Long, date: Date) {
        // Replaces any earlier time for the chapter; this write does not bump changes.
        db.insert("history", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply { put("chapter_id", chapterId); put("last_read", date.time) })
    }

    /**
     * Rows are sorted by source_order in memory, so the list follows the source's own chapter
     * order.
     */
    fun getChapters(mangaId: Long): List<Chapter> =
        chapters.chaptersByMangaIdQuery(mangaId, 0, ::ChapterRow).executeAsList().sortedBy { it.source_order }.map { it.toChapter() }

    /** Stores the source's chapter list, keeping the marks of the chapters already known. */
    @Synchronized
    fun syncChapters(mangaId: Long, sourceChapters: List<SChapter>): List<Chapter> {
        // The known chapters are keyed by url and read before the transaction; the url identifies
        // a chapter across syncs.
        val known = getChapters(mangaId).associateBy { it.url }
        chapters.transaction {
            // The index in the source list becomes source_order, so order 0 is the source's first
            // chapter.
            sourceChapters.forEachIndexed { order, s ->
                val chapter = known[s.url]
                if (chapter == null) {
                    // A new chapter starts unread, unbookmarked and at page 0, with the current
                    // time in milliseconds stored next to its upload date.
                    chapters.insert(
                        mangaId, s.url, s.name, s.scanlator, false, false, 0, s.chapter_number.toDouble(), order.toLong(),
                        System.currentTimeMillis(), s.date_upload, 0,
                    )
                } else {
                    // Only the name, scanlator, number, order and upload date are passed; the null
                    // read, bookmark and last-page arguments leave those marks as they were.
                    chapters.update(
                        null, null, s.name, s.scanlator, null, null, null, s.chapter_number.toDouble(), order.toLong(),
                        null, s.date_upload, null, null, chapter.id,
                    )
                }
            }
            val kept = sourceChapters.mapTo(HashSet()) { it.url }
            // Known chapters that the source no longer lists are deleted: known a, b, c against
            // source b, d updates b to order 0, inserts d at order 1 and deletes a and c.
            chapters.deleteChapters(known.values.filter { it.url !in kept }.map { it.id })
        }
        changed()
        // Reads the list again, so inserted chapters come back with their new ids.
        return getChapters(mangaId)
    }

    fun updateChapters(updates: List<Chapter>) {
        // Writes only read, bookmark and last page read, one statement per chapter outside any
        // transaction; changes still bumps once, even for an empty list.
        updates.forEach {
            chapters.update(null, null, null, null, it.read, it.bookmark, it.lastPageRead, null, null, null, null, null, null, it.id)
        }
        changed()
    }

    private fun changed() {
        _changes.update { it + 1 }
    }
}
