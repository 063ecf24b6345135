package eu.kanade.tachiyomi.ui.offline

import app.manga.count.Manga

/** A downloaded manga with how many of its chapters are downloaded. */
data class OfflineLibraryItem(val manga: Manga, val downloadCount: Int)
