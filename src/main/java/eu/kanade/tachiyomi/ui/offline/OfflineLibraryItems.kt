package eu.kanade.tachiyomi.ui.offline

import app.manga.count.Manga

/**
 * Maps each manga to its download count (via `downloadCount`), drops mangas with no
 * downloads, and sorts by title.
 */
internal fun toSortedItems(
  mangas: List<Manga>,
  downloadCount: (Manga) -> Int,
): List<OfflineLibraryItem> =
  mangas.mapNotNull { manga ->
    val count = downloadCount(manga)
    // Counts of zero or below are dropped; the title sort is case-sensitive.
    if (count > 0) OfflineLibraryItem(manga = manga, downloadCount = count) else null
  }.sortedBy { it.manga.title }
