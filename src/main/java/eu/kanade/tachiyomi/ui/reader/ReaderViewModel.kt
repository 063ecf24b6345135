/*
 * Keeps the reader's state in one StateFlow and sends one-off events through an unlimited channel
 * that is read as a flow. loadFromIntent has to run first: it finds the manga, refreshes the proxy
 * sources, builds a ChapterLoader and sorts the chapter list, then loads the requested chapter
 * with its neighbours. Later moves between chapters go through loadChapter, which turns a failure
 * into either a ReadingAdRequired or a RefreshAdPrompt event. Page reads, bookmarks and the
 * per-manga viewer flags are written through the repository and copied into the state. Page
 * actions write the page image to a file and report back as events.
 */
package eu.kanade.tachiyomi.ui.reader

import android.app.Application
import android.net.Uri
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.source.proxy.ProxyStateWithTriggerException
import eu.kanade.tachiyomi.ui.reader.loader.ChapterLoader
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderViewer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import model.ReaderChapter
import model.ReaderPage
import model.ViewerChapters
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.util.Date
import eu.kanade.tachiyomi.source.proxy.ReaderError as ProxyReaderError

/** The reader's state: the manga, its chapters through the proxy source, the page shown and the menus. */
class ReaderViewModel(
    private val app: Application = Injekt.get(),
    private val repository: MangaRepository = Injekt.get(),
    val readerPreferences: ReaderPreferences = Injekt.get(),
) : ViewModel() {

    /**
     * pageNumber is 1-based, while page indexes elsewhere start at 0. Only one dialog can be open
     * at a time, because the state holds a single dialog.
     */
    data class State(
        val manga: Manga? = null,
        val viewerChapters: ViewerChapters? = null,
        val isLoadingAdjacentChapter: Boolean = false,
        val viewer: ReaderViewer? = null,
        val isMenuVisible: Boolean = false,
        val pageNumber: Int = 1,
        val brightnessOverlay: Int = 0,
        val bookmarked: Boolean = false,
        val locked: Boolean = false,
        val dialog: Dialog? = null,
    ) {
        /**
         * Both values are derived from viewerChapters on every read. pageCount is 0 when there is
         * no chapter or its pages are not loaded yet.
         */
        val chapter: ReaderChapter? get() = viewerChapters?.currChapter
        val pageCount: Int get() = chapter?.pages?.size ?: 0
    }

    sealed interface Dialog {
        data object Loading : Dialog
        data object Settings : Dialog
        data object ReadingModeSelect : Dialog
        data object OrientationModeSelect : Dialog
        data class PageActions(val page: ReaderPage) : Dialog
    }

    sealed interface Event {
        data object ReloadViewerChapters : Event
        data object RefreshAdPrompt : Event
        data class ReadingAdRequired(val chapterId: Long, val error: ReaderError) : Event
        data object PageChanged : Event
        data class SetOrientation(val orientation: Int) : Event
        data class SavedImage(val result: SaveImageResult) : Event
        data class ShareImage(val uri: Uri, val page: ReaderPage) : Event
        data class CopyImage(val uri: Uri) : Event
        data class SetCoverResult(val result: SetAsCoverResult) : Event
    }

    sealed interface SaveImageResult {
        class Success(val uri: Uri) : SaveImageResult
        class Error(val error: Throwable?) : SaveImageResult
    }

    enum class SetAsCoverResult { Success, AddToLibraryFirst, Error }

    /** The proxy's gates as the reader meets them: an ad to watch, or a chapter kept for VIP members. */
    sealed class ReaderError(cause: Throwable) : ProxyReaderError(cause) {
        /**
         * The exception's nextTrigger becomes the error's reason. ReaderProxyError carries no
         * reason, so a consumer falls back to its own texts.
         */
        class ReaderHttpError(val chapterId: Long, val error: ProxyStateWithTriggerException) : ReaderError(error) {
            override val reason get() = error.nextTrigger
        }

        class ReaderProxyError(val error: Throwable) : ReaderError(error) {
            override val reason get() = null
        }
    }

    private val mutableState = MutableStateFlow(State())
    val viewState: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Because the channel is UNLIMITED, send never suspends and events wait until they are
     * collected. Through receiveAsFlow, each event reaches one collector only.
     */
    private val eventChannel = Channel<Event>(Channel.UNLIMITED)
    val events = eventChannel.receiveAsFlow()

    private var manga: Manga? = null
    /**
     * This is -1 until loadFromIntent runs. startDownloaded reuses it to open the same chapter
     * again.
     */
    private var requestedChapterId = -1L
    private var chapters: List<Chapter> = emptyList()
    private var loader: ChapterLoader? = null

    /**
     * manga is assigned only after the loader and the chapter list are ready. If an earlier step
     * throws, this stays true. If only the chapter load fails, it turns false.
     */
    fun needsInit(): Boolean = manga == null

    /**
     * The source lookup may find nothing. ChapterLoader throws in that case only when the chapter
     * is not downloaded. On any exception, the result of mapReaderError becomes the failure, or
     * the original exception when that result is null.
     */
    suspend fun loadFromIntent(mangaId: Long, chapterId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        requestedChapterId = chapterId
        try {
            val found = repository.getMangaById(mangaId) ?: error("No manga $mangaId")
            PrivalioService.updateSources()
            val source = ProxySourceManager.getSources().firstOrNull { it.id == found.source }
            loader = ChapterLoader(source, found)
            // The chapters are sorted by chapterNumber so that index ±1 gives the previous and
            // next chapter.
            chapters = repository.getChapters(mangaId).sortedBy { it.chapterNumber }
            manga = found
            mutableState.update { it.copy(manga = found) }
            loadChapterById(chapterId)
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(mapReaderError(chapterId, e, true) ?: e)
        }
    }

    /** Loads the chapter [id] and its neighbours into the viewer. */
    private suspend fun loadChapterById(id: Long) {
        // For example, with chapters [A, B, C] and id B, the index is 1, so the previous chapter
        // is A and the next is C. If the id is missing from the list, the index is -1, so there is
        // no previous chapter and A becomes the next one.
        val index = chapters.indexOfFirst { it.id == id }
        val chapter = repository.getChapterById(id) ?: error("No chapter $id")
        val current = ReaderChapter(chapter)
        // This throws if loadFromIntent never set the loader. loadChapter returns at once when the
        // chapter's pages are already loaded.
        loader!!.loadChapter(current)
        val viewerChapters = ViewerChapters(
            current,
            chapters.getOrNull(index - 1)?.let(::ReaderChapter),
            chapters.getOrNull(index + 1)?.let(::ReaderChapter),
        )
        // The requested page is clamped into the chapter, then shifted to 1-based. For example,
        // requestedPage 12 in a 10-page chapter gives index 9, which shows as page 10.
        mutableState.update {
            it.copy(
                viewerChapters = viewerChapters,
                bookmarked = chapter.bookmark,
                pageNumber = current.requestedPage.coerceIn(0, current.pages!!.lastIndex) + 1,
            )
        }
    }

    /** Loads [chapter] from the viewer's end of a chapter; a gate of the proxy becomes the reader's prompt. */
    suspend fun loadChapter(chapter: ReaderChapter, toRight: Boolean) {
        // The flag is cleared in finally, so it resets after success, failure or cancellation
        // alike.
        mutableState.update { it.copy(isLoadingAdjacentChapter = true) }
        try {
            withContext(Dispatchers.IO) { loadChapterById(chapter.chapter.id) }
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { "Loading chapter failed (to the ${if (toRight) "right" else "left"})\n" + e.asLog() }
            // The mapped error picks the event. A null mapping means the failure is only logged.
            when (val error = mapReaderError(chapter.chapter.id, e, true)) {
                is ReaderError.ReaderHttpError -> eventChannel.send(Event.ReadingAdRequired(chapter.chapter.id, error))
                is ReaderError.ReaderProxyError -> eventChannel.send(Event.RefreshAdPrompt)
                null -> Unit
            }
        } finally {
            mutableState.update { it.copy(isLoadingAdjacentChapter = false) }
        }
    }

    /**
     * Nothing happens when there is no next chapter. The same holds for the previous chapter
     * below.
     */
    suspend fun goToNextChapter() {
        viewState.value.viewerChapters?.nextChapter?.let { loadChapter(it, true) }
    }

    suspend fun goToPreviousChapter() {
        viewState.value.viewerChapters?.prevChapter?.let { loadChapter(it, false) }
    }

    /** Retries [chapterId] once its reading ad was watched. */
    suspend fun unlockChapter(chapterId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        // Any exception from the load becomes a failed Result instead of being thrown.
        runCatching { loadChapterById(chapterId) }.map { true }
    }

    /**
     * Opens the requested chapter again, after an ad or once reading downloads is allowed; while the
     * first load from the intent still runs, that load opens it.
     */
    suspend fun startDownloaded(): Result<Boolean> =
        manga?.let { loadFromIntent(it.id, requestedChapterId) } ?: Result.success(true)

    /**
     * The URL is the source's baseUrl followed by the chapter's url. It is null when no chapter is
     * shown or no proxy source matches the manga.
     */
    suspend fun getChapterUrl(): String? {
        val chapter = viewState.value.chapter?.chapter ?: return null
        val source = ProxySourceManager.getSources().firstOrNull { it.id == manga?.source } ?: return null
        return source.baseUrl + chapter.url
    }

    fun getManga(): Manga? = manga

    /** The page [page] is shown: it becomes the chapter's last page read, and the last page marks it read. */
    fun onPageRead(page: ReaderPage) {
        // The stored chapter is read fresh, and read never goes back to false. With 20 pages,
        // index 19 marks the chapter read. When the pages are null, index 0 counts as the last
        // page.
        val chapter = repository.getChapterById(page.chapter.chapter.id) ?: return
        val last = page.index == (page.chapter.pages?.lastIndex ?: 0)
        repository.updateChapters(listOf(chapter.copy(lastPageRead = page.index.toLong(), read = chapter.read || last)))
        repository.upsertHistory(chapter.id, Date())
        // requestedPage follows the reading position, so a later load of this chapter starts at
        // this page.
        page.chapter.requestedPage = page.index
        mutableState.update { it.copy(pageNumber = page.number) }
        // The function is not suspending, so the event is sent from viewModelScope.
        viewModelScope.launch { eventChannel.send(Event.PageChanged) }
    }

    /** A new viewer takes the chapters already loaded (after a reading mode change, or when they came first). */
    fun onViewerLoaded(viewer: ReaderViewer) {
        mutableState.update { it.copy(viewer = viewer) }
        // When the chapters loaded before this viewer existed, the ReloadViewerChapters event lets
        // the view hand them over.
        if (viewState.value.viewerChapters != null) viewModelScope.launch { eventChannel.send(Event.ReloadViewerChapters) }
    }

    fun onPause() {
        viewState.value.chapter?.let { repository.upsertHistory(it.chapter.id, Date()) }
    }

    fun onResume() = prepareMenuState()

    fun onFinish() {
        mutableState.update { it.copy(viewer = null) }
    }

    /** Keeps the menu's bookmark in step with the stored chapter. */
    fun prepareMenuState() {
        // The state is updated only when the stored bookmark differs from it. Nothing happens when
        // no chapter is shown or it is missing from the repository.
        val chapter = viewState.value.chapter?.chapter?.id?.let(repository::getChapterById) ?: return
        if (chapter.bookmark != viewState.value.bookmarked) mutableState.update { it.copy(bookmarked = chapter.bookmark) }
    }

    fun toggleChapterBookmark() {
        val chapter = viewState.value.chapter?.chapter?.id?.let(repository::getChapterById) ?: return
        repository.updateChapters(listOf(chapter.copy(bookmark = !chapter.bookmark)))
        // The state receives the new stored value, the inverse of the chapter as it was read.
        mutableState.update { it.copy(bookmarked = !chapter.bookmark) }
    }

    fun setMenuVisible(menuVisible: Boolean) = mutableState.update { it.copy(isMenuVisible = menuVisible) }

    /** Locks or unlocks page turning by taps, and tells whether it is now locked. */
    fun toggleLocked(): Boolean {
        // The value returned is the state read after the flip.
        mutableState.update { it.copy(locked = !it.locked) }
        return viewState.value.locked
    }

    /**
     * A negative value becomes the overlay strength, while zero or above removes the overlay. For
     * example, -40 gives 40 and 30 gives 0.
     */
    fun setBrightness(value: Int) = mutableState.update { it.copy(brightnessOverlay = if (value < 0) -value else 0) }

    // ── Reading mode and orientation, per manga ────────────────────

    fun getMangaReadingMode(resolveDefault: Boolean = true): Int {
        // The low byte of viewerFlags holds the reading mode and the next byte holds the
        // orientation. For example, 0x0203 gives mode 3 and orientation 2. A 0 means unset and
        // resolves to the preference default unless resolveDefault is false.
        val mode = ((manga?.viewerFlags ?: 0L) and 0xFF).toInt()
        return if (mode == 0 && resolveDefault) readerPreferences.defaultReadingMode().get() else mode
    }

    fun getMangaOrientation(resolveDefault: Boolean = true): Int {
        val orientation = ((manga?.viewerFlags ?: 0L) shr 8 and 0xFF).toInt()
        return if (orientation == 0 && resolveDefault) readerPreferences.defaultOrientationType().get() else orientation
    }

    private fun setViewerFlags(flags: Long) {
        val current = manga ?: return
        // The flags are copied onto the manga as stored, when it exists, so other fields changed
        // in the repository are kept. The cached copy is used otherwise.
        manga = (repository.getMangaById(current.id) ?: current).copy(viewerFlags = flags).also(repository::update)
        mutableState.update { it.copy(manga = manga) }
    }

    /** A new reading mode rebuilds the viewer (a new manga value), which then takes the chapters again. */
    fun setMangaReadingMode(mode: Int) = setViewerFlags(((manga?.viewerFlags ?: 0L) and 0xFF.inv().toLong()) or mode.toLong())

    /**
     * Only bits 8–15 are replaced. For example, flags 0x0103 with orientation 5 become 0x0503. The
     * event carries the resolved orientation, so 0 sends the preference default.
     */
    fun setMangaOrientationType(orientation: Int) {
        setViewerFlags(((manga?.viewerFlags ?: 0L) and 0xFF00L.inv()) or (orientation.toLong() shl 8))
        viewModelScope.launch { eventChannel.send(Event.SetOrientation(getMangaOrientation())) }
    }

    // ── Dialogs ────────────────────────────────────────────────────

    fun openReadingModeSelectDialog() = mutableState.update { it.copy(dialog = Dialog.ReadingModeSelect) }

    fun openOrientationModeSelectDialog() = mutableState.update { it.copy(dialog = Dialog.OrientationModeSelect) }

    fun openSettingsDialog() = mutableState.update { it.copy(dialog = Dialog.Settings) }

    fun openPageDialog(page: ReaderPage) = mutableState.update { it.copy(dialog = Dialog.PageActions(page)) }

    fun closeDialog() = mutableState.update { it.copy(dialog = null) }

    fun showLoadingDialog() = mutableState.update { it.copy(dialog = Dialog.Loading) }

    /**
     * The dialog is cleared only if Loading is still the open dialog, so a dialog opened in the
     * meantime stays.
     */
    fun closeLoadingDialog() = mutableState.update { if (it.dialog == Dialog.Loading) it.copy(dialog = null) else it }

    // ── Page actions ───────────────────────────────────────────────

    private fun actionPage(): ReaderPage? = (viewState.value.dialog as? Dialog.PageActions)?.page.also { closeDialog() }

    /** Writes the page's image to [dir], named after the manga, chapter and page. */
    private suspend fun writePage(page: ReaderPage, dir: File): File {
        // loadPage caches the image bytes on the page, so a second action on the same page reads
        // no file and makes no request.
        val image = page.chapter.pageLoader!!.loadPage(page)
        // Every character other than word characters, space, dot or hyphen becomes an underscore.
        // For example, "A: B - Ch 1/2 - 3" becomes "A_ B - Ch 1_2 - 3". A null manga puts "null"
        // into the name.
        val name = "${manga?.title} - ${page.chapter.chapter.name} - ${page.number}".replace(Regex("[^\\w .-]"), "_")
        // mkdirs creates the folder if it is missing. writeBytes replaces any earlier file with
        // the same name.
        return File(dir.apply { mkdirs() }, "$name.png").apply { writeBytes(image) }
    }

    /**
     * actionPage also closes the page dialog. Without a page-actions dialog open, nothing happens.
     */
    fun saveImage() {
        val page = actionPage() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val result = runCatching {
                // The image goes into a Reader folder under the shared Pictures directory. Any
                // failure, including a failed page load, is reported as SaveImageResult.Error.
                val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                Uri.fromFile(writePage(page, File(pictures, "Reader")))
            }.fold({ SaveImageResult.Success(it) }, { SaveImageResult.Error(it) })
            if (result is SaveImageResult.Success) ReaderNotifier(app).loadCover(result.uri)
            eventChannel.send(Event.SavedImage(result))
        }
    }

    fun shareImage() {
        val page = actionPage() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Only success sends an event. A failure ends the action without one.
            runCatching { Uri.fromFile(writePage(page, File(app.cacheDir, "shared_image"))) }
                .onSuccess { eventChannel.send(Event.ShareImage(it, page)) }
        }
    }

    /** The page becomes the cover of a manga in the library. */
    fun setAsCover() {
        // A manga outside the library gets AddToLibraryFirst, and no file is written in that case.
        // A missing manga, or a failure to write or update, gives Error.
        val page = actionPage() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val current = manga?.let { repository.getMangaById(it.id) }
            val result = when {
                current == null -> SetAsCoverResult.Error
                !current.favorite -> SetAsCoverResult.AddToLibraryFirst
                else -> runCatching {
                    // The image is stored in the app's private covers folder, and its file URI
                    // becomes the manga's thumbnailUrl.
                    val file = writePage(page, File(app.filesDir, "covers"))
                    repository.update(current.copy(thumbnailUrl = Uri.fromFile(file).toString()))
                }.fold({ SetAsCoverResult.Success }, { SetAsCoverResult.Error })
            }
            eventChannel.send(Event.SetCoverResult(result))
        }
    }
}
