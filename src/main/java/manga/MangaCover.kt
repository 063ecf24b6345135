package manga

import app.manga.count.Manga

/** What a manga's cover shows: its image, from its thumbnail address. */
data class MangaCover(val mangaId: Long, val url: String?)

fun toCoverData(manga: Manga): MangaCover = MangaCover(manga.id, manga.thumbnailUrl)
