package interactor

/** The library: the manga marked as favourites (the community's name for the library's interactor). */
typealias GetLibraryManga = mangainteractor.GetLibraryManga
