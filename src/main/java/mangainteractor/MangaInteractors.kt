package mangainteractor

import domain.Manga
import library.LibraryManga
import repository.MangaRepository

/** The library: the manga marked as favourites. */
class GetLibraryManga(private val repository: MangaRepository) {
    fun await(): List<LibraryManga> = repository.getFavorites().map(::LibraryManga)
}

class GetMangaByUrlAndSourceId(private val repository: MangaRepository) {
    fun await(url: String, sourceId: Long): Manga? = repository.findMangaByUrl(url, sourceId)
}

/** Stores a manga met on the network under a local id, or hands back the one already stored. */
class NetworkToLocalManga(private val repository: MangaRepository) {
    fun await(manga: Manga): Manga = repository.findMangaByUrl(manga.url, manga.source) ?: repository.insert(manga)
}
