/*
 * Reads and writes rows of the chapters table through a SQLDelight SqlDriver. Each public query
 * method wraps a private inner Query subclass, which holds the bound arguments, runs a fixed
 * SELECT when executed, and turns each cursor row into the caller's type through a mapper. The
 * get* methods supply a mapper that builds Chapter. After running their statement, the write
 * methods call notifyQueries with table names. That reaches the listeners the Query classes
 * register per table in addListener, so a live query on chapters is told to re-run after insert,
 * update or deleteChapters. In every mapper, the cursor column indexes follow the order of the
 * SELECT list.
 */
package app.chapter

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extends TransacterImpl, which supplies the driver field, notifyQueries and createArguments used
 * below.
 */
class ChapterQueries(driver: SqlDriver) : TransacterImpl(driver) {
    /**
     * Passes a lambda that copies each of the 15 columns into the matching Chapter parameter,
     * giving a Query<Chapter> over the rows whose _id equals id.
     */
    fun getChapterById(id: Long): Query<Chapter> = chapterByIdQuery(id) { _id, manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing ->
        Chapter(
            _id = _id,
            manga_id = manga_id,
            url = url,
            name = name,
            scanlator = scanlator,
            read = read,
            bookmark = bookmark,
            last_page_read = last_page_read,
            chapter_number = chapter_number,
            source_order = source_order,
            date_fetch = date_fetch,
            date_upload = date_upload,
            last_modified_at = last_modified_at,
            version = version,
            is_syncing = is_syncing
        )
    }

    /**
     * Reads columns 0 to 14 by position and hands them to mapper in SELECT order. Every column
     * except scanlator at index 4 is asserted non-null with !!, so a NULL in any other column
     * throws NullPointerException during mapping instead of reaching mapper. Nothing runs here;
     * the SQL executes only when the returned Query is executed.
     */
    fun <T : Any> chapterByIdQuery(id: Long, mapper: (
        _id: Long,
        manga_id: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        last_page_read: Long,
        chapter_number: Double,
        source_order: Long,
        date_fetch: Long,
        date_upload: Long,
        last_modified_at: Long,
        version: Long,
        is_syncing: Long
    ) -> T): Query<T> = ChapterByIdQuery(id) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getBoolean(5)!!,
            cursor.getBoolean(6)!!,
            cursor.getLong(7)!!,
            cursor.getDouble(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!
        )
    }

    /**
     * Same mapping as getChapterById, but the filter is url alone, so chapters from several mangas
     * sharing a url all come back; chapterByUrlAndMangaIdQuery also narrows by manga_id. The
     * lambda's url_ parameter carries the url column.
     */
    fun getChapterByUrl(chapterUrl: String): Query<Chapter> = chapterByUrlQuery(chapterUrl) { _id, manga_id, url_, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing ->
        Chapter(
            _id = _id,
            manga_id = manga_id,
            url = url_,
            name = name,
            scanlator = scanlator,
            read = read,
            bookmark = bookmark,
            last_page_read = last_page_read,
            chapter_number = chapter_number,
            source_order = source_order,
            date_fetch = date_fetch,
            date_upload = date_upload,
            last_modified_at = last_modified_at,
            version = version,
            is_syncing = is_syncing
        )
    }

    /**
     * Same positional mapping and null rules as chapterByIdQuery, wrapped in ChapterByUrlQuery so
     * the url is bound at execution time.
     */
    fun <T : Any> chapterByUrlQuery(chapterUrl: String, mapper: (
        _id: Long,
        manga_id: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        last_page_read: Long,
        chapter_number: Double,
        source_order: Long,
        date_fetch: Long,
        date_upload: Long,
        last_modified_at: Long,
        version: Long,
        is_syncing: Long
    ) -> T): Query<T> = ChapterByUrlQuery(chapterUrl) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getBoolean(5)!!,
            cursor.getBoolean(6)!!,
            cursor.getLong(7)!!,
            cursor.getDouble(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!
        )
    }

    /**
     * Matches both url and manga_id, so a url shared across mangas yields only this manga's rows.
     */
    fun <T : Any> chapterByUrlAndMangaIdQuery(chapterUrl: String, mangaId: Long, mapper: (
        _id: Long,
        manga_id: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        last_page_read: Long,
        chapter_number: Double,
        source_order: Long,
        date_fetch: Long,
        date_upload: Long,
        last_modified_at: Long,
        version: Long,
        is_syncing: Long
    ) -> T): Query<T> = ChapterByUrlAndMangaIdQuery(chapterUrl, mangaId) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getBoolean(5)!!,
            cursor.getBoolean(6)!!,
            cursor.getLong(7)!!,
            cursor.getDouble(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!
        )
    }

    /**
     * applyScanlatorFilter is a Long flag rather than a Boolean: 0 turns the exclusion check off,
     * and any other value drops chapters whose scanlator is listed in excluded_scanlators for this
     * manga.
     */
    fun <T : Any> chaptersByMangaIdQuery(
        mangaId: Long,
        applyScanlatorFilter: Long,
        mapper: (
            _id: Long,
            manga_id: Long,
            url: String,
            name: String,
            scanlator: String?,
            read: Boolean,
            bookmark: Boolean,
            last_page_read: Long,
            chapter_number: Double,
            source_order: Long,
            date_fetch: Long,
            date_upload: Long,
            last_modified_at: Long,
            version: Long,
            is_syncing: Long
        ) -> T
    ): Query<T> = ChaptersByMangaIdQuery(mangaId, applyScanlatorFilter) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3)!!,
            cursor.getString(4),
            cursor.getBoolean(5)!!,
            cursor.getBoolean(6)!!,
            cursor.getLong(7)!!,
            cursor.getDouble(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!
        )
    }

    /**
     * Maps only column 0 and leaves it nullable, so chapters without a scanlator reach mapper as
     * null.
     */
    fun <T : Any> scanlatorsByMangaIdQuery(mangaId: Long,
                                           mapper: (scanlator: String?) -> T): Query<T> = ScanlatorsByMangaIdQuery(mangaId) { cursor ->
        mapper(
            cursor.getString(0)
        )
    }

    /**
     * Deletes every chapter whose _id is in chapterIds in one statement, then notifies listeners
     * on chapters and history.
     */
    fun deleteChapters(chapterIds: Collection<Long>) {
        // createArguments builds the parenthesized placeholder list for the IN clause, one ? per
        // id; for three ids it yields three placeholders, bound below at indexes 0, 1 and 2.
        val chapterIdIndexes = createArguments(count = chapterIds.size)
        // The identifier is null because the SQL text changes with the number of ids, and a null
        // identifier asks the driver for a fresh statement instead of one cached under a fixed
        // key. The parameter count passed must equal chapterIds.size so every placeholder gets a
        // value.
        driver.execute(null, """
        |DELETE FROM chapters
        |WHERE _id IN $chapterIdIndexes
        """.trimMargin(), chapterIds.size) {
            // Binds in the collection's iteration order; positions only have to line up with the
            // placeholders, so the order of ids does not change which rows are deleted.
            chapterIds.forEachIndexed { index, chapterId_ ->
                    bindLong(index, chapterId_)
                }
        }
        // history is emitted along with chapters, so listeners registered for the history table
        // are told about the deletion too.
        notifyQueries(610188361) { emit ->
            emit("chapters")
            emit("history")
        }
    }

    /**
     * last_insert_rowid() is SQLite's rowid of the most recent successful INSERT on the same
     * connection, so running this right after insert on that connection gives the new chapter's
     * _id. It is returned as an ExecutableQuery, which runs once and takes no listeners.
     */
    fun lastInsertedRowId(): ExecutableQuery<Long> = Query(
        -438084724,
        driver,
        "chapters.sq",
        "selectLastInsertedRowId",
        "SELECT last_insert_rowid()"
    ) { cursor ->
        cursor.getLong(0)!!
    }

    /**
     * Inserts one chapter row from 12 bound values, then notifies only chapters listeners.
     */
    fun insert(
        manga_id: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        last_page_read: Long,
        chapter_number: Double,
        source_order: Long,
        date_fetch: Long,
        date_upload: Long,
        version: Long
    ) {
        // last_modified_at and is_syncing start at 0
        driver.execute(1316690648, """
            |INSERT INTO chapters(manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing)
            |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0)
        """.trimMargin(), 12) {
            bindLong(0, manga_id)
            bindString(1, url)
            bindString(2, name)
            bindString(3, scanlator)
            bindBoolean(4, read)
            bindBoolean(5, bookmark)
            bindLong(6, last_page_read)
            bindDouble(7, chapter_number)
            bindLong(8, source_order)
            bindLong(9, date_fetch)
            bindLong(10, date_upload)
            // Bind indexes follow the ? placeholders, not the column list: the two literal zeros
            // take no index, so version, the 13th column, binds at index 11, and the count passed
            // to execute is 12.
            bindLong(11, version)
        }
        // Only chapters is emitted, so listeners on mangas or history are not notified of an
        // insert.
        notifyQueries(1316690648) { emit ->
            emit("chapters")
        }
    }

    /**
     * Updates the chapter whose _id is chapterId, changing only the columns given non-null
     * arguments, then notifies chapters and mangas listeners. Because of coalesce, no column can
     * be set to NULL here; for example, passing null for scanlator keeps the old scanlator rather
     * than clearing it. last_modified_at is not in the SET list, so this statement leaves it
     * unchanged. A call with every field null still runs the statement and still notifies.
     */
    fun update(
        manga_id: Long?,
        url: String?,
        name: String?,
        scanlator: String?,
        read: Boolean?,
        bookmark: Boolean?,
        last_page_read: Long?,
        chapter_number: Double?,
        source_order: Long?,
        date_fetch: Long?,
        date_upload: Long?,
        version: Long?,
        is_syncing: Long?,
        chapterId: Long
    ) {
        // null arguments keep the current column value
        driver.execute(1661636840, """
            |UPDATE chapters
            |SET manga_id = coalesce(?, manga_id),
            |    url = coalesce(?, url),
            |    name = coalesce(?, name),
            |    scanlator = coalesce(?, scanlator),
            |    read = coalesce(?, read),
            |    bookmark = coalesce(?, bookmark),
            |    last_page_read = coalesce(?, last_page_read),
            |    chapter_number = coalesce(?, chapter_number),
            |    source_order = coalesce(?, source_order),
            |    date_fetch = coalesce(?, date_fetch),
            |    date_upload = coalesce(?, date_upload),
            |    version = coalesce(?, version),
            |    is_syncing = coalesce(?, is_syncing)
            |WHERE _id = ?
        """.trimMargin(), 14) {
            // Indexes 0 to 12 follow the SET clauses from top to bottom. Each nullable argument is
            // bound even when null, so coalesce sees NULL and falls back to the stored value.
            bindLong(0, manga_id)
            bindString(1, url)
            bindString(2, name)
            bindString(3, scanlator)
            bindBoolean(4, read)
            bindBoolean(5, bookmark)
            bindLong(6, last_page_read)
            bindDouble(7, chapter_number)
            bindLong(8, source_order)
            bindLong(9, date_fetch)
            bindLong(10, date_upload)
            bindLong(11, version)
            bindLong(12, is_syncing)
            // chapterId fills the last placeholder, the one in WHERE _id = ?; binding it at any
            // other index would shift SET values onto the wrong columns.
            bindLong(13, chapterId)
        }
        // mangas is emitted together with chapters, so listeners on the mangas table also re-run
        // after a chapter changes.
        notifyQueries(1661636840) { emit ->
            emit("chapters")
            emit("mangas")
        }
    }

    /**
     * Keeps id and runs the SELECT only when execute is called, so the first run and each re-run
     * after a chapters notification use the same id.
     */
    private inner class ChapterByIdQuery<out T : Any>(
        val id: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        /**
         * The count 1 matches the single ? in the WHERE clause, which is bound to id.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1562209704, """
    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing
    |FROM chapters
    |WHERE _id = ?
  """.trimMargin(), mapper, 1) {
            bindLong(0, id)
        }

        /**
         * Ties this query to notifications that emit chapters, as insert, update and
         * deleteChapters all do.
         */
        override fun addListener(listener: Listener) = driver.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = driver.removeListener("chapters", listener = listener)

        override fun toString() = "chapters.sq:getChapterById"
    }

    /**
     * Same shape as ChapterByIdQuery, filtering on url with the stored chapterUrl instead of _id.
     */
    private inner class ChapterByUrlQuery<out T : Any>(
        val chapterUrl: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1183872642, """
    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing
    |FROM chapters
    |WHERE url = ?
  """.trimMargin(), mapper, 1) {
            bindString(0, chapterUrl)
        }

        override fun addListener(listener: Listener) = driver.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = driver.removeListener("chapters", listener = listener)

        override fun toString() = "chapters.sq:getChapterByUrl"
    }

    /**
     * Binds chapterUrl at index 0 and mangaId at index 1, in the order the placeholders appear in
     * the WHERE clause, hence the count 2.
     */
    private inner class ChapterByUrlAndMangaIdQuery<out T : Any>(
        val chapterUrl: String,
        val mangaId: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1042216506, """
    |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing
    |FROM chapters
    |WHERE url = ?
    |AND manga_id = ?
  """.trimMargin(), mapper, 2) {
            bindString(0, chapterUrl)
            bindLong(1, mangaId)
        }

        override fun addListener(listener: Listener) = driver.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = driver.removeListener("chapters", listener = listener)

        override fun toString() = "chapters.sq:getChapterByUrlAndMangaId"
    }

    /**
     * The LEFT JOIN keeps every chapter of the manga, and ES.scanlator is non-null only when an
     * excluded_scanlators row matches both manga_id and scanlator. For example, with the flag at
     * 1, a chapter by scanlator A, where A is excluded for this manga, joins a row and is dropped.
     * A chapter by B, or one with a NULL scanlator, finds no match and stays, since NULL never
     * equals anything in the join.
     */
    private inner class ChaptersByMangaIdQuery<out T : Any>(
        val mangaId: Long,
        val applyScanlatorFilter: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        // applyScanlatorFilter = 0 also returns chapters of excluded scanlators
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1582754203, """
    |SELECT C._id, C.manga_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.last_modified_at, C.version, C.is_syncing
    |FROM chapters C
    |LEFT JOIN excluded_scanlators ES
    |ON C.manga_id = ES.manga_id
    |AND C.scanlator = ES.scanlator
    |WHERE C.manga_id = ?
    |AND (
    |    ? = 0
    |    OR ES.scanlator IS NULL
    |)
  """.trimMargin(), mapper, 2) {
            bindLong(0, mangaId)
            // The flag fills the second placeholder, the one in ? = 0, so any non-zero value makes
            // the ES.scanlator IS NULL test decide which rows are kept.
            bindLong(1, applyScanlatorFilter)
        }

        /**
         * Also listens on excluded_scanlators, so adding or removing an exclusion re-runs this
         * query just like a change to chapters does.
         */
        override fun addListener(listener: Listener) = driver.addListener("chapters", "excluded_scanlators", listener = listener)

        override fun removeListener(listener: Listener) = driver.removeListener("chapters", "excluded_scanlators", listener = listener)

        override fun toString() = "chapters.sq:getChaptersByMangaId"
    }

    /**
     * Reads the scanlator column of every chapter of the manga with no DISTINCT, so the result has
     * one entry per chapter: a scanlator repeats for each of its chapters and NULLs are included.
     */
    private inner class ScanlatorsByMangaIdQuery<out T : Any>(
        val mangaId: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-2130228109, """
    |SELECT scanlator
    |FROM chapters
    |WHERE manga_id = ?
  """.trimMargin(), mapper, 1) {
            bindLong(0, mangaId)
        }

        /**
         * Registers only for chapters, the single table this SELECT reads.
         */
        override fun addListener(listener: Listener) = driver.addListener("chapters", listener = listener)

        override fun removeListener(listener: Listener) = driver.removeListener("chapters", listener = listener)

        override fun toString() = "chapters.sq:getScanlatorsByMangaId"
    }
}
