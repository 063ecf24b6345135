/*
 * Pairs a Manga with its chapter count as one value.
 */
package app.manga.count

import domain.Manga

data class MangaWithChapterCount(
    val manga: Manga,
    val chapterCount: Long
)
