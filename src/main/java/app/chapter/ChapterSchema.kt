/*
 * Creates the chapter database's two tables at schema version 1 through a SqlDriver. The chapters
 * table has one column per field of Chapter, and excluded_scanlators holds manga id and scanlator
 * pairs. Migration runs nothing for any pair of versions.
 */
package app.chapter

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

/** The tables that ChapterQueries reads and writes: `chapters` and the scanlators excluded per manga. */
object ChapterSchema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long = 1

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
        // Booleans such as read and bookmark are stored as INTEGER, and chapter_number is stored
        // as REAL. trimMargin strips the leading margins before the SQL is sent. A null identifier
        // leaves the statement uncached by the driver, and 0 is its parameter count.
        driver.execute(
            null,
            """
            |CREATE TABLE chapters(
            |    _id INTEGER PRIMARY KEY AUTOINCREMENT,
            |    manga_id INTEGER NOT NULL,
            |    url TEXT NOT NULL,
            |    name TEXT NOT NULL,
            |    scanlator TEXT,
            |    read INTEGER NOT NULL,
            |    bookmark INTEGER NOT NULL,
            |    last_page_read INTEGER NOT NULL,
            |    chapter_number REAL NOT NULL,
            |    source_order INTEGER NOT NULL,
            |    date_fetch INTEGER NOT NULL,
            |    date_upload INTEGER NOT NULL,
            |    last_modified_at INTEGER NOT NULL,
            |    version INTEGER NOT NULL,
            |    is_syncing INTEGER NOT NULL
            |)
            """.trimMargin(),
            0,
        )
        // There is no key or unique constraint, so the same manga and scanlator pair can be stored
        // more than once.
        driver.execute(null, "CREATE TABLE excluded_scanlators(manga_id INTEGER NOT NULL, scanlator TEXT NOT NULL)", 0)
        return QueryResult.Unit
    }

    /**
     * Executes no statement whatever versions or callbacks are given, so a change to the tables
     * above reaches only databases created afresh.
     */
    override fun migrate(driver: SqlDriver, oldVersion: Long, newVersion: Long, vararg callbacks: AfterVersion) = QueryResult.Unit
}
