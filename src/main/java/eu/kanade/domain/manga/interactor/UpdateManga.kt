/*
 * Applies partial updates to stored manga one at a time. Any field an update leaves null keeps its
 * stored value.
 */
package eu.kanade.domain.manga.interactor

import mangamodel.MangaUpdate
import repository.MangaRepository

class UpdateManga(private val repository: MangaRepository) {
    fun updateAll(updates: List<MangaUpdate>) {
        // An id with no stored manga is skipped silently.
        updates.forEach { update ->
            repository.getMangaById(update.id)?.let {
                repository.update(it.copy(favorite = update.favorite ?: it.favorite, dateAdded = update.dateAdded ?: it.dateAdded))
            }
        }
    }
}
