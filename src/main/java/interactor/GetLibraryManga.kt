package interactor

import library.LibraryManga
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The library: the manga marked as favourites. */
class GetLibraryManga(private val repository: MangaRepository = Injekt.get()) {
    fun await(): List<LibraryManga> = repository.getFavorites().map(::LibraryManga)
}
