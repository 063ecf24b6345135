package chapter

/** A chapter of the manga [mangaId], with the reader's marks on it. */
data class Chapter(
    val id: Long,
    val mangaId: Long,
    val url: String,
    val name: String,
    val scanlator: String? = null,
    val chapterNumber: Float = -1f,
    val dateUpload: Long = 0,
    val read: Boolean = false,
    val bookmark: Boolean = false,
    val lastPageRead: Long = 0,
)
