package app.manga.count

/** A manga that a post links to, as its cover card shows it. */
data class BookCoverData(
    val sourceKey: String,
    val mangaId: Long,
    val title: String,
)
