/*
 * Reads chapters from MangaRepository by id or by url within a manga, and applies partial updates
 * to stored chapters.
 */
package chapterinteractor

import chapter.Chapter
import chaptermodel.ChapterUpdate
import repository.MangaRepository

class GetChapter(private val repository: MangaRepository) {
    fun getById(id: Long): Chapter? = repository.getChapterById(id)

    fun getByUrlAndMangaId(url: String, mangaId: Long): Chapter? = repository.getChapterByUrl(url, mangaId)
}

class UpdateChapter(private val repository: MangaRepository) {
    fun updateAll(updates: List<ChapterUpdate>) {
        // Looks up each update's chapter first, and an id that finds nothing is dropped. Only read
        // and lastPageRead can change, and a null field keeps the stored value. For example,
        // stored read=false and lastPageRead=12 with an update of read=true gives read=true and
        // lastPageRead=12. The whole list goes in one call, even when empty.
        repository.updateChapters(
            updates.mapNotNull { update ->
                repository.getChapterById(update.id)?.let {
                    it.copy(read = update.read ?: it.read, lastPageRead = update.lastPageRead ?: it.lastPageRead)
                }
            },
        )
    }
}
