package mangamodel

/** The manga fields to change; a null field stays as it is. */
data class MangaUpdate(
    val id: Long,
    val favorite: Boolean? = null,
    val dateAdded: Long? = null,
)
