package app.chapter

/** A row of the `chapters` table, as ChapterQueries maps it. */
data class Chapter(
    val _id: Long,
    val manga_id: Long,
    val url: String,
    val name: String,
    val scanlator: String?,
    val read: Boolean,
    val bookmark: Boolean,
    val last_page_read: Long,
    val chapter_number: Double,
    val source_order: Long,
    val date_fetch: Long,
    val date_upload: Long,
    val last_modified_at: Long,
    val version: Long,
    val is_syncing: Long,
)
