package library

import domain.Manga

/** A manga of the library. */
data class LibraryManga(val manga: Manga)
