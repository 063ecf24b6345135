package eu.kanade.tachiyomi.data.download

import android.content.Context
import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.data.download.model.Download
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

/**
 * The download queue and its downloader: each queued chapter's pages come through its proxy
 * source into `downloads/<source>/<manga>/<chapter>` of the app's files, one chapter at a time.
 * A chapter is saved under a temporary folder until its last page, so a cancelled or failed
 * download leaves no pages behind.
 */
class DownloadManager(private val context: Context) {

    private val notifier by lazy { DownloadNotifier(context) }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val queue = MutableStateFlow<List<Download>>(emptyList())
    private var worker: Job? = null
    private var active: Pair<Download, Job>? = null

    /** The queued, running and failed downloads, in order. */
    val queueState: StateFlow<List<Download>> = queue

    private val rootDir: File get() = File(context.getExternalFilesDir(null) ?: context.filesDir, "downloads")

    private fun dirName(name: String) = name.replace(Regex("[/\\\\:*?\"<>|]"), "_").trim().ifEmpty { "_" }

    private fun mangaDir(mangaTitle: String, sourceId: Long) = File(rootDir, "$sourceId/${dirName(mangaTitle)}")

    private fun chapterDirName(chapterName: String, chapterScanlator: String?) =
        dirName(if (chapterScanlator.isNullOrBlank()) chapterName else "${chapterScanlator}_$chapterName")

    /** The folder that holds the downloaded pages of [chapter], named by page order. */
    fun getChapterDir(manga: Manga, chapter: Chapter): File =
        File(mangaDir(manga.title, manga.source), chapterDirName(chapter.name, chapter.scanlator))

    /** Whether the chapter's pages are all on disk; the disk is read each time. */
    @Suppress("UNUSED_PARAMETER")
    fun isChapterDownloaded(
        chapterName: String,
        chapterScanlator: String?,
        mangaTitle: String,
        sourceId: Long,
        skipCache: Boolean = false,
    ): Boolean = File(mangaDir(mangaTitle, sourceId), chapterDirName(chapterName, chapterScanlator)).isDirectory

    /** How many chapters of [manga] are downloaded. */
    fun getDownloadCount(manga: Manga): Int =
        mangaDir(manga.title, manga.source).listFiles()?.count { it.isDirectory && !it.name.endsWith(TMP_SUFFIX) } ?: 0

    fun isQueued(chapter: Chapter): Boolean = queue.value.any { it.chapter.id == chapter.id }

    /** Queues the chapters of [manga] that are neither downloaded nor queued, and starts the downloader. */
    suspend fun downloadChapters(manga: Manga, chapters: List<Chapter>) {
        PrivalioService.updateSources()
        val source = ProxySourceManager.getSources().first { it.id == manga.source }
        synchronized(this) {
            val added = chapters
                .filter { !isQueued(it) && !isChapterDownloaded(it.name, it.scanlator, manga.title, manga.source) }
                .map { Download(source, manga, it).apply { downloadPath = getChapterDir(manga, it).path } }
                .filter(DownloadValidKt::isDownloadValid)
            queue.update { it + added }
            if (worker == null && added.isNotEmpty()) worker = scope.launch { run() }
        }
    }

    /** Ends the given downloads: a running one stops and its saved pages are deleted. */
    fun cancelQueuedDownloads(downloads: List<Download>) = synchronized(this) {
        downloads.forEach { download ->
            val running = active?.takeIf { it.first == download }
            if (running != null) running.second.cancel() else remove(download)
        }
    }

    fun clearQueue() = cancelQueuedDownloads(queue.value)

    private fun remove(download: Download) = queue.update { list -> list.filter { it !== download } }

    private fun next(): Download? = synchronized(this) {
        queue.value.firstOrNull { it.status == Download.State.QUEUE }.also { if (it == null) worker = null }
    }

    private suspend fun run() {
        var completed = 0
        while (true) {
            val download = next() ?: break
            val job = synchronized(this) { scope.launch { download(download) }.also { active = download to it } }
            job.join()
            if (download.status == Download.State.QUEUE) download.status = Download.State.NOT_DOWNLOADED.also { remove(download) }
            synchronized(this) { active = null }
            if (download.status == Download.State.DOWNLOADED) completed++
        }
        if (completed > 0) notifier.showCompletionNotification() else notifier.resetState()
    }

    private suspend fun download(download: Download) {
        val dir = File(download.downloadPath!!)
        val tmp = File(dir.parentFile, dir.name + TMP_SUFFIX)
        try {
            download.status = Download.State.DOWNLOADING
            val pages = download.source.getPageList(SChapter.create().apply { url = download.chapter.url })
            download.pages = pages
            tmp.mkdirs()
            notifier.showProgressNotification(download)
            pages.forEachIndexed { index, page ->
                val bytes = download.source.getImage(page).use { it.body!!.bytes() }
                coroutineContext.ensureActive()
                File(tmp, "%03d".format(index + 1)).writeBytes(bytes)
                download.downloadedImages++
                notifier.showProgressNotification(download)
            }
            coroutineContext.ensureActive()
            check(tmp.renameTo(dir))
            download.status = Download.State.DOWNLOADED
            remove(download)
        } catch (e: CancellationException) {
            tmp.deleteRecursively()
            download.status = Download.State.NOT_DOWNLOADED
            remove(download)
            throw e
        } catch (e: Exception) {
            tmp.deleteRecursively()
            download.status = Download.State.ERROR
            notifier.showErrorNotification(e.message ?: e.javaClass.simpleName, mangaId = download.manga.id)
        }
    }

    private companion object {
        const val TMP_SUFFIX = "_tmp"
    }
}
