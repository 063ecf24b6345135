package app.manga.count

/** The library's manga, as the offline library lists it. */
typealias Manga = domain.Manga
