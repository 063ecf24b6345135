/*
 * Keeps only the chapters that the download manager reports as downloaded for this manga's title
 * and source, in their original order.
 */
package eu.kanade.tachiyomi.ui.reader

import chapter.Chapter
import eu.kanade.tachiyomi.data.download.DownloadManager
import domain.Manga

fun List<Chapter>.filterDownloadedChapters(
    manga: Manga,
    downloadManager: DownloadManager,
): List<Chapter> = filter { chapter ->
    downloadManager.isChapterDownloaded(chapter.name, chapter.scanlator, manga.title, manga.source, true)
}
