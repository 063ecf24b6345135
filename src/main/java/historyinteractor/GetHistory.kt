package historyinteractor

import java.util.Date
import repository.MangaRepository

/** When the chapter [chapterId] was last read. */
data class History(val chapterId: Long, val date: Date?)

class GetHistory(private val repository: MangaRepository) {
    fun getByMangaId(mangaId: Long): List<History> = repository.getHistory(mangaId)
}
