package domain

/** A manga that the app has opened, under its local [id]: the source's key ([source], [url]) and its details. */
data class Manga(
    val id: Long = -1,
    val source: Long = -1,
    val url: String = "",
    val title: String = "",
    val author: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val status: Long = 0,
    val thumbnailUrl: String? = null,
    val favorite: Boolean = false,
    val initialized: Boolean = false,
    val dateAdded: Long = 0,
    /** The reader's reading mode (low byte) and orientation (next byte) for this manga; 0 follows the defaults. */
    val viewerFlags: Long = 0,
) {
    companion object {
        fun create() = Manga()
    }
}
