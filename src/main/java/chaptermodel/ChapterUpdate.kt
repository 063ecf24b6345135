package chaptermodel

/** The chapter fields to change; a null field stays as it is. */
data class ChapterUpdate(
    val id: Long,
    val read: Boolean? = null,
    val lastPageRead: Long? = null,
)
