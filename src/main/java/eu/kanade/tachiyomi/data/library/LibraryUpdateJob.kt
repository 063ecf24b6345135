package eu.kanade.tachiyomi.data.library

import android.content.Context
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Checks the library's manga for new chapters in the background: each one's chapter list is read
 * from its source on the content proxy and stored, keeping the marks of the chapters already known.
 */
object LibraryUpdateJob {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun start(context: Context): Job = scope.launch { update() }

    private suspend fun update() {
        val repository = Injekt.get<MangaRepository>()
        PrivalioService.updateSources()
        for (manga in repository.getFavorites()) {
            try {
                val source = ProxySourceManager.getSources().first { it.id == manga.source }
                repository.syncChapters(manga.id, source.getChapterList(SManga.create().apply { url = manga.url }))
            } catch (e: Exception) {
                logcat("LibraryUpdateJob", LogPriority.ERROR) { "${manga.title}: ${e.asLog()}" }
            }
        }
    }
}
