/*
 * Holds the manga screen's whole state in one State flow: the stored manga and its chapters, the
 * chapter-list settings, the selection, the downloaded marks, the comments, the open dialog, and
 * error or message text. Construction seeds settings from shared preferences. refresh then shows
 * the stored manga and, on the IO dispatcher, fetches details and chapters from the matching proxy
 * source, stores them and recomputes the downloaded marks. A download request passes through
 * login, the server's entitlement and a decision, then either queues chapters or opens a
 * rewarded-ad dialog; the attempt identity behind that dialog stays in private lifecycle state
 * across continueMangaDownload and onDownloadDialogEvent. Comments load by cursor, page by page,
 * and likes, deletes and moderation patch them in place.
 */
package eu.kanade.tachiyomi.ui.manga

import android.app.Activity
import android.app.Application
import app.account.api.AccountApi
import app.account.api.AdsBenefitController
import app.account.api.CloseTarget
import app.account.api.DownloadState
import app.account.api.createDownloadTag
import app.account.api.getOrCreateAdKey
import app.account.api.toDownloadState
import app.dto.MangaDownloadStatusDto
import android.content.Context
import app.dto.CreateMangaCommentRequest
import app.dto.MangaCommentApi
import app.dto.UpdateMangaCommentStatusRequest
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.AdStateException
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.ads.RewardedAdRequest
import eu.kanade.tachiyomi.data.download.DownloadAction
import eu.kanade.tachiyomi.data.download.DownloadDecider
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.download.RewardedMangaDownloadAuthorization
import eu.kanade.tachiyomi.data.download.model.Download
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.ApiException
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.proxy.ProxyHttpSource
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.reader.filterDownloadedChapters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import eu.kanade.tachiyomi.data.sync.LibrarySyncManager
import library.LibraryPreferences
import preference.TriState
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga screen's state: the manga and its chapters from its source, the chapter list's
 * filters, sort and selection, the library mark, the comments and the download request.
 */
class MangaScreenModel(
    val mangaId: Long,
    private val repository: MangaRepository = Injekt.get(),
    private val commentApi: MangaCommentApi = Injekt.get(),
    private val session: UserSessionStore = Injekt.get(),
    private val context: Application = Injekt.get(),
    private val librarySync: LibrarySyncManager = Injekt.get(),
    private val downloadManager: DownloadManager = Injekt.get(),
    private val benefits: AccountApi = Injekt.get(),
    private val downloadDecider: DownloadDecider = Injekt.get(),
    private val rewardedAdPlayer: RewardAdProvider = Injekt.get(),
) : StateScreenModel<MangaScreenModel.State>(State()) {

    /**
     * sorting and displayMode take the companion's SORT_ and DISPLAY_ codes, and State.items reads
     * each filter as a TriState. excludedScanlators is neither saved to nor read from preferences,
     * so it survives resetToDefaultSettings but starts empty on a new screen model.
     */
    data class Settings(
        val sorting: Long = SORT_SOURCE,
        val descending: Boolean = true,
        val displayMode: Long = DISPLAY_NAME,
        val unreadFilter: TriState = TriState.DISABLED,
        val bookmarkedFilter: TriState = TriState.DISABLED,
        val downloadedFilter: TriState = TriState.DISABLED,
        val excludedScanlators: Set<String> = emptySet(),
    )

    /**
     * loaded and loading gate the fetch methods, and nextCursor is null when no further page is
     * known. sort and status are sent with every page request. draft, publishing and publishError
     * belong to the composer: only publishMangaComment sets publishError, while loading and the
     * per-comment actions set error.
     */
    data class Comments(
        val items: List<MangaCommentItem> = emptyList(),
        val loaded: Boolean = false,
        val loading: Boolean = false,
        val error: String? = null,
        val nextCursor: String? = null,
        val sort: String = "newest",
        val status: String? = null,
        val draft: String = "",
        val publishing: Boolean = false,
        val publishError: String? = null,
    )

    /**
     * At most one dialog is open at a time, held in State.dialog. dismissDialog clears it, and so
     * does onDownloadDialogEvent once the attempt identity is gone.
     */
    sealed interface Dialog {
        data object Settings : Dialog
        data object Cover : Dialog
        data object ChangeCategory : Dialog
        data object FetchInterval : Dialog
        data class DeleteChapters(val chapters: List<Chapter>) : Dialog

        /** The rewarded download: the ads watched of those required, then the grant. */
        data class Download(val presentation: MangaDownloadDialogPresentation, val busy: Boolean = false) : Dialog
    }

    /**
     * An immutable snapshot replaced through mutableState.update. selection and downloaded hold
     * chapter ids, not positions, so they stay valid when the sort or the filters change. error is
     * shared by the manga load and the download steps; message carries download notices.
     */
    data class State(
        val manga: Manga? = null,
        val chapters: List<Chapter> = emptyList(),
        val selection: Set<Long> = emptySet(),
        val settings: Settings = Settings(),
        val comments: Comments = Comments(),
        val dialog: Dialog? = null,
        val error: String? = null,
        val downloaded: Set<Long> = emptySet(),
        val message: String? = null,
    ) {
        /**
         * Distinct scanlator names in a sorted set, with chapters that have no scanlator left out,
         * so iteration order does not depend on the chapter order.
         */
        val scanlators: Set<String> get() = chapters.mapNotNullTo(sortedSetOf()) { it.scanlator }

        /** The chapters as the list shows them: filtered, scanlators excluded, sorted. */
        val items: List<ChapterList.Item>
            get() {
                // A TriState keeps a chapter when it is DISABLED, or when ENABLED_IS meets a true
                // value; any other state keeps only a false value. For example, unreadFilter
                // ENABLED_IS tests !read, so only unread chapters pass.
                fun TriState.keeps(value: Boolean) = this == TriState.DISABLED || (this == TriState.ENABLED_IS) == value
                // A chapter must pass every filter. One whose scanlator is in excludedScanlators
                // is dropped, while a null scanlator never matches the set of strings and so
                // always stays.
                val shown = chapters.filter {
                    settings.unreadFilter.keeps(!it.read) &&
                        settings.bookmarkedFilter.keeps(it.bookmark) &&
                        settings.downloadedFilter.keeps(it.id in downloaded) &&
                        it.scanlator !in settings.excludedScanlators
                }
                // SORT_SOURCE and any unknown code keep the repository's order. sortedBy is
                // stable, so chapters with equal numbers or dates also keep that order.
                val sorted = when (settings.sorting) {
                    SORT_NUMBER -> shown.sortedBy { it.chapterNumber }
                    SORT_UPLOAD_DATE -> shown.sortedBy { it.dateUpload }
                    else -> shown
                }
                // descending reverses whichever order was chosen, so SORT_SOURCE descending shows
                // the stored order backwards. Each item gets DOWNLOADED or NOT_DOWNLOADED from
                // downloaded, and its selected flag from selection.
                return (if (settings.descending) sorted.reversed() else sorted)
                    .map { ChapterList.Item(it, if (it.id in downloaded) Download.State.DOWNLOADED else Download.State.NOT_DOWNLOADED, it.id in selection) }
            }
    }

    /**
     * Private preferences shared by every manga screen model, holding the default chapter-list
     * settings. When a key is missing, defaultSettings falls back to Settings' own defaults.
     */
    private val prefs = context.getSharedPreferences("manga_chapter_defaults", Context.MODE_PRIVATE)
    /**
     * Carries one-off navigation requests to the screen. extraBufferCapacity 1 lets tryEmit hand
     * one value to a slow collector without suspending. With no replay, a value emitted while
     * nothing collects is not kept, and a second emit before the collector takes the first returns
     * false.
     */
    private val downloadStatus = MutableSharedFlow<MangaAuthState>(extraBufferCapacity = 1)

    /**
     * refresh sets this once the manga's proxy source is found. Until then it is null, and
     * sourceKey, and so every comment action, does nothing.
     */
    var source: Source? = null
        private set

    /** The chapter to continue with. */
    val chapter: Chapter? get() = getChapterToOpen()

    /**
     * Settings are seeded before refresh, so the first state that carries chapters already uses
     * the saved defaults. The queue collector then runs for the screen model's lifetime and
     * rereads the marks on each queue change.
     */
    init {
        mutableState.update { it.copy(settings = defaultSettings()) }
        refresh()
        // A chapter leaves the queue once downloaded, cancelled or failed: the marks follow the disk.
        screenModelScope.launch(Dispatchers.IO) { downloadManager.queueState.collect { notifyDownloadChanged() } }
    }

    /** Reads the manga's details and chapters from its source, keeping the marks already stored. */
    fun refresh() {
        // An id that is not stored returns silently and leaves State empty. Otherwise the stored
        // manga and chapters are shown at once, before any network work, and a previous error is
        // cleared.
        val stored = repository.getMangaById(mangaId) ?: return
        mutableState.update { it.copy(manga = stored, chapters = repository.getChapters(mangaId), error = null) }
        // Everything after this runs on the IO dispatcher. Any exception, including first finding
        // no source with the stored source id or the manga missing at the !! read, ends in
        // State.error: an API message if there is one, else manga_load_error.
        screenModelScope.launch(Dispatchers.IO) {
            try {
                // The source list is refreshed before it is searched, here and in loadComments.
                PrivalioService.updateSources()
                val found = ProxySourceManager.getSources().first { it.id == stored.source }
                source = found
                // Only the url is set on the key, so the source is asked for both the details and
                // the chapters by url alone.
                val key = SManga.create().apply { url = stored.url }
                val details = found.getMangaDetails(key)
                // The manga is read again instead of reusing stored, so a favourite flag toggled
                // meanwhile is kept. genre is split on commas, trimmed, and empty parts dropped:
                // "Action, ,Drama" becomes [Action, Drama], and a null genre stays null.
                val manga = repository.getMangaById(mangaId)!!.copy(
                    title = details.title,
                    author = details.author,
                    description = details.description,
                    genre = details.genre?.split(',')?.map(String::trim)?.filter(String::isNotEmpty),
                    status = details.status.toLong(),
                    thumbnailUrl = details.thumbnail_url,
                    initialized = true,
                )
                repository.update(manga)
                // The list syncChapters returns, not the source's raw list, becomes
                // State.chapters.
                val chapters = repository.syncChapters(mangaId, found.getChapterList(key))
                mutableState.update { it.copy(manga = manga, chapters = chapters) }
                // The marks are matched by chapter id, so they are recomputed after the chapter
                // list is replaced.
                notifyDownloadChanged()
            } catch (e: Exception) {
                mutableState.update { it.copy(error = errorMessage(e, R.string.manga_load_error)) }
            }
        }
    }

    // ── Library ────────────────────────────────────────────────────

    fun isMangaInLibrary(): Boolean = state.value.manga?.favorite == true

    /**
     * True when the downloaded marks hold at least one chapter; it stays false until
     * notifyDownloadChanged has run with a manga present.
     */
    fun isMangaDownloaded(): Boolean = state.value.downloaded.isNotEmpty()

    /**
     * The flag flipped is the repository's, not State's, and a manga missing from the repository
     * makes this a no-op.
     */
    fun toggleFavorite() {
        val manga = repository.getMangaById(mangaId) ?: return
        val updated = manga.copy(favorite = !manga.favorite)
        repository.update(updated)
        mutableState.update { it.copy(manga = updated) }
        // The account's cloud favourites follow: an added manga when sync is on, a removed one always.
        screenModelScope.launch(Dispatchers.IO) {
            if (updated.favorite) librarySync.syncHistoryIfAllowed(mangaId, true) else librarySync.removeFavorite(updated)
        }
    }

    // ── Chapter list settings ──────────────────────────────────────

    private fun updateSettings(change: (Settings) -> Settings) = mutableState.update { it.copy(settings = change(it.settings)) }

    /**
     * Each setter changes only this screen's settings; nothing reaches preferences until
     * setCurrentSettingsAsDefault(true).
     */
    fun setSorting(sort: Long) = updateSettings { it.copy(sorting = sort) }

    fun setDisplayMode(mode: Long) = updateSettings { it.copy(displayMode = mode) }

    fun setUnreadFilter(state: TriState) = updateSettings { it.copy(unreadFilter = state) }

    fun setBookmarkedFilter(state: TriState) = updateSettings { it.copy(bookmarkedFilter = state) }

    fun setDownloadedFilter(state: TriState) = updateSettings { it.copy(downloadedFilter = state) }

    /**
     * Flips descending, which State.items applies after sorting.
     */
    fun toggleChapterSortOrder() = updateSettings { it.copy(descending = !it.descending) }

    fun setExcludedScanlators(excludedScanlators: Set<String>) = updateSettings { it.copy(excludedScanlators = excludedScanlators) }

    /**
     * Reloads the saved defaults but carries the scanlator exclusions over, since the defaults
     * never hold them.
     */
    fun resetToDefaultSettings() = updateSettings { defaultSettings().copy(excludedScanlators = it.excludedScanlators) }

    /** Keeps this manga's sort, display and filters as the default of every manga opened after. */
    fun setCurrentSettingsAsDefault(setAsDefault: Boolean) {
        // false does nothing: it neither clears nor restores the saved defaults.
        if (!setAsDefault) return
        val settings = state.value.settings
        // apply writes asynchronously. Each TriState is stored by its enum name, which
        // defaultSettings parses back with valueOf.
        prefs.edit()
            .putLong("sorting", settings.sorting)
            .putBoolean("descending", settings.descending)
            .putLong("display", settings.displayMode)
            .putString("unread", settings.unreadFilter.name)
            .putString("bookmarked", settings.bookmarkedFilter.name)
            .putString("downloaded", settings.downloadedFilter.name)
            .apply()
    }

    /**
     * Missing keys fall back to the same values as Settings' defaults. A stored name that is not a
     * TriState constant makes valueOf throw IllegalArgumentException.
     */
    private fun defaultSettings() = Settings(
        sorting = prefs.getLong("sorting", SORT_SOURCE),
        descending = prefs.getBoolean("descending", true),
        displayMode = prefs.getLong("display", DISPLAY_NAME),
        unreadFilter = TriState.valueOf(prefs.getString("unread", null) ?: TriState.DISABLED.name),
        bookmarkedFilter = TriState.valueOf(prefs.getString("bookmarked", null) ?: TriState.DISABLED.name),
        downloadedFilter = TriState.valueOf(prefs.getString("downloaded", null) ?: TriState.DISABLED.name),
    )

    // ── Dialogs ────────────────────────────────────────────────────

    fun showSettingsDialog() = mutableState.update { it.copy(dialog = Dialog.Settings) }

    fun showCoverDialog() = mutableState.update { it.copy(dialog = Dialog.Cover) }

    fun showChangeCategoryDialog() = mutableState.update { it.copy(dialog = Dialog.ChangeCategory) }

    fun showSetFetchIntervalDialog() = mutableState.update { it.copy(dialog = Dialog.FetchInterval) }

    /**
     * The dialog keeps the chapters exactly as passed; later selection changes do not alter it.
     */
    fun showDeleteChapterDialog(chapters: List<Chapter>) = mutableState.update { it.copy(dialog = Dialog.DeleteChapters(chapters)) }

    /**
     * Clears any dialog, including the download dialog, without touching downloadDialog. Only
     * onDownloadDialogEvent closes the server attempt.
     */
    fun dismissDialog() = mutableState.update { it.copy(dialog = null) }

    // ── Chapters ───────────────────────────────────────────────────

    private fun updateChapters(chapters: List<Chapter>, change: (Chapter) -> Chapter) {
        // Only chapters present in State are changed, matched by id, and it is State's copy that
        // receives the change. Any other field of the passed chapters is ignored, and ids not in
        // State are skipped.
        val ids = chapters.mapTo(HashSet()) { it.id }
        val updated = state.value.chapters.filter { it.id in ids }.map(change)
        repository.updateChapters(updated)
        // The list is reread from the repository rather than patched, and every chapter edit
        // clears the selection.
        mutableState.update { it.copy(chapters = repository.getChapters(mangaId), selection = emptySet()) }
    }

    fun bookmarkChapters(chapters: List<Chapter>, bookmarked: Boolean) = updateChapters(chapters) { it.copy(bookmark = bookmarked) }

    fun markChaptersRead(chapters: List<Chapter>, markRead: Boolean) = updateChapters(chapters) { it.copy(read = markRead) }

    /** Marks read every chapter before [chapter] in reading order. */
    fun markPreviousChapterRead(chapter: Chapter) {
        val inOrder = readingOrder()
        // indexOfFirst gives -1 for a chapter not in the list; that is coerced to 0, so nothing is
        // marked. With chapters numbered 1, 2 and 3 and chapter 3 given, the index is 2 and
        // chapters 1 and 2 are marked.
        markChaptersRead(inOrder.take(inOrder.indexOfFirst { it.id == chapter.id }.coerceAtLeast(0)), true)
    }

    fun chapterSwipe(chapterItem: ChapterList.Item, swipeAction: LibraryPreferences.ChapterSwipeAction) {
        val chapter = chapterItem.chapter
        // Only the two toggle actions act, and every other swipe action is ignored. The new value
        // is the opposite of the chapter held in the item, which can be older than State.
        when (swipeAction) {
            LibraryPreferences.ChapterSwipeAction.ToggleRead -> markChaptersRead(listOf(chapter), !chapter.read)
            LibraryPreferences.ChapterSwipeAction.ToggleBookmark -> bookmarkChapters(listOf(chapter), !chapter.bookmark)
            else -> Unit
        }
    }

    /** The first unread chapter in reading order, or the first chapter when all are read. */
    fun getChapterToOpen(): Chapter? = readingOrder().let { chapters -> chapters.firstOrNull { !it.read } ?: chapters.firstOrNull() }

    /**
     * Reading order is ascending chapterNumber, whatever the list's sort or filters; ties keep the
     * stored order.
     */
    private fun readingOrder(): List<Chapter> = state.value.chapters.sortedBy { it.chapterNumber }

    // ── Selection ──────────────────────────────────────────────────

    /**
     * Selects or unselects [item]; a long press selects every shown chapter between the last
     * selected one and [item].
     */
    fun toggleSelection(item: ChapterList.Item, selected: Boolean, fromLongPress: Boolean, atSearchChapter: Boolean) {
        // Positions come from the shown items, so a range never includes chapters that are
        // filtered out.
        mutableState.update { state ->
            val shown = state.items.map { it.chapter.id }
            val index = shown.indexOf(item.chapter.id)
            // This is the last selected chapter in display order, not the last one clicked. It is
            // -1 when nothing is selected, and then only item is toggled.
            val last = shown.indexOfLast { it in state.selection }
            val ids = if (selected && fromLongPress && last >= 0 && index >= 0) {
                // With shown ids [10, 11, 12, 13] and 11 selected, a long press on 13 gives last 1
                // and index 3, so 11, 12 and 13 are selected.
                shown.subList(minOf(index, last), maxOf(index, last) + 1)
            } else {
                listOf(item.chapter.id)
            }
            // Unselecting always removes just item's id, because the range applies only when
            // selecting.
            state.copy(selection = if (selected) state.selection + ids else state.selection - ids.toSet())
        }
    }

    /**
     * Selecting all covers only the shown items, while unselecting all also clears selected
     * chapters that are hidden.
     */
    fun toggleAllSelection(selected: Boolean) =
        mutableState.update { s -> s.copy(selection = if (selected) s.items.mapTo(HashSet()) { it.chapter.id } else emptySet()) }

    /**
     * Inversion keeps only shown chapters, so a selected chapter hidden by a filter drops out of
     * the selection.
     */
    fun invertSelection() =
        mutableState.update { s -> s.copy(selection = s.items.map { it.chapter.id }.filterTo(HashSet()) { it !in s.selection }) }

    fun clearSelection() = mutableState.update { it.copy(selection = emptySet()) }

    // ── Download ───────────────────────────────────────────────────

    fun downloadStatusFlow(): Flow<MangaAuthState> = downloadStatus

    /**
     * Records whether a login was started for a download and is still awaited.
     * resolveLoginNavigation and resolveLoginIntentTransition return its next value.
     */
    private var loginIntent = MangaDownloadLoginIntentState()
    /**
     * Holds the open rewarded-download attempt's identity: source, manga, tag and attempt id. A
     * null identity means no attempt, and every continue or close step reads it.
     */
    private var downloadDialog = MangaDownloadDialogLifecycleState()

    private fun isDownloaded(manga: Manga, chapter: Chapter) =
        downloadManager.isChapterDownloaded(chapter.name, chapter.scanlator, manga.title, manga.source)

    /** Reads again which chapters are on disk. */
    fun notifyDownloadChanged() {
        val manga = state.value.manga ?: return
        // The marks are rebuilt from scratch, so a chapter removed from disk loses its mark.
        // Nothing changes while State has no manga.
        mutableState.update { s -> s.copy(downloaded = s.chapters.filterDownloadedChapters(manga, downloadManager).mapTo(HashSet()) { it.id }) }
    }

    /** The chapters to download: the selected ones, else all, less those downloaded or queued. */
    private fun chaptersToDownload(manga: Manga): List<Chapter> {
        val chapters = state.value.chapters
        // An empty selection means the whole chapter list, not just the shown items. Selected ids
        // that are no longer in the list are ignored.
        val chosen = chapters.filter { it.id in state.value.selection }.ifEmpty { chapters }
        // Chapters already on disk or already queued are dropped, so repeating a request does not
        // queue them twice.
        return filterUndownloaded(chosen, { isDownloaded(manga, it) }, downloadManager::isQueued)
    }

    private suspend fun enqueue(manga: Manga) {
        downloadManager.downloadChapters(manga, chaptersToDownload(manga))
        // After queueing, the selection is cleared and download_queued is posted as the message.
        mutableState.update { it.copy(selection = emptySet(), message = context.getString(R.string.download_queued)) }
    }

    /**
     * A download needs an account: a logged-out user is sent to log in first, once while that
     * login is pending. Logged in, the server's entitlement decides: a VIP downloads at once,
     * others watch the required ads in the download dialog before the grant.
     */
    fun requestMangaDownload() {
        // The returned login state is kept whether or not navigation is emitted, and
        // onScreenResumed later resumes from it. A logged-out user never reaches the server calls
        // below.
        if (!session.isLoggedIn()) {
            val navigation = resolveLoginNavigation(loginIntent, MangaClickAction.EntryClick)
            loginIntent = navigation.state
            if (navigation.shouldNavigate) downloadStatus.tryEmit(MangaAuthState.Login.INSTANCE)
            return
        }
        val manga = state.value.manga ?: return
        downloadAction {
            // getOrThrow turns a failed exchange into an exception, which downloadAction shows as
            // State.error.
            val entitlement = benefits.exchangeCoins(manga.source, manga.id).getOrThrow().toDownloadState()
            val decision = downloadDecider.decide(DownloadAction.Download, entitlement is DownloadState.Completed)
            // The remaining chapter count, the decision, the login flag read again at this point
            // and whether the entitlement is settled choose among five outcomes: a message, a
            // direct enqueue, a login request or the rewarded dialog.
            when (resolveDownloadSource(chaptersToDownload(manga).size, decision, session.isLoggedIn(), entitlement !is DownloadState.Pending)) {
                MangaAccessType.Downloaded -> mutableState.update { it.copy(message = context.getString(R.string.download_nothing_left)) }
                MangaAccessType.Direct -> enqueue(manga)
                MangaAccessType.VipRequired -> mutableState.update { it.copy(message = context.getString(R.string.download_unavailable)) }
                MangaAccessType.Login -> downloadStatus.tryEmit(MangaAuthState.Login.INSTANCE)
                MangaAccessType.Rewarded -> {
                    // claimReward opens a server attempt. Its id is stored, with a tag made from
                    // the manga id, before the dialog shows, so the later steps and the close
                    // request all refer to that attempt.
                    val attempt = benefits.claimReward(manga.source, manga.id).getOrThrow()
                    downloadDialog = MangaDownloadDialogLifecycleState(
                        MangaDownloadDialogIdentity(manga.source, manga.id, createDownloadTag(manga.id.toString()), attempt.attemptId),
                    )
                    showDownloadDialog(attempt)
                }
            }
        }
    }

    private fun showDownloadDialog(status: MangaDownloadStatusDto) {
        // The dialog's watched and required ad counts come from the server's status, and a Titled
        // state counts as authorized.
        val authorized = isAuthorized(if (status.toDownloadState() is DownloadState.Titled) AuthStatus.Authorized else AuthStatus.NotAuthorized)
        mutableState.update { it.copy(dialog = Dialog.Download(buildAuthorizationState(authorized, status.completedAds, status.adsRequired))) }
    }

    /** The dialog's step: watch one more rewarded ad, or, with all watched, take the grant and queue the chapters. */
    fun continueMangaDownload(activity: Activity) {
        // Each guard returns silently: when there is no attempt, when no download dialog is open,
        // or when the attempt has no id.
        val identity = downloadDialog.identity ?: return
        val presentation = (state.value.dialog as? Dialog.Download)?.presentation ?: return
        val attemptId = identity.attemptId ?: return
        // busy is set before the async step. downloadAction clears it on failure; on success
        // showDownloadDialog replaces the dialog with a new Download, whose busy defaults to
        // false.
        mutableState.update { it.copy(dialog = Dialog.Download(presentation, busy = true)) }
        downloadAction {
            // The step is chosen from the counts in the presentation already shown, not from a
            // fresh server read.
            when (resolveDownloadAction(false, presentation.completedAds, presentation.adsRequired, false)) {
                MangaUnlockAction.WatchAd -> {
                    // Each ad gets its own server session. Its id goes to the ad as mediaExtra and
                    // back to the server in signIn, together with whether playback succeeded and
                    // whether it failed with AdStateException.
                    val ad = benefits.purchaseCoins(identity.sourceId, identity.mangaId, attemptId, createDownloadTag(identity.mangaId.toString()))
                        .getOrThrow()
                    val result = rewardedAdPlayer.showInterstitial(
                        activity,
                        RewardedAdRequest(
                            codeId = AdConfig.rewardUnitId,
                            userId = activity.getOrCreateAdKey(),
                            mediaExtra = ad.adSessionId,
                            rewardName = context.getString(R.string.download_reward_name),
                            rewardAmount = 1,
                            loadTimeoutSeconds = ad.loadTimeoutSeconds,
                        ),
                    )
                    benefits.signIn(ad.adSessionId, result.isSuccess, result.exceptionOrNull() is AdStateException).getOrThrow()
                    // The dialog is refreshed from the attempt's status on the server, so the
                    // watched count moves only as the server records it.
                    showDownloadDialog(benefits.requestVerifyCode(attemptId).getOrThrow())
                }
                else -> {
                    // The grant is requested with the attempt id and flow token, and a missing
                    // authorizationKey becomes empty.
                    val granted = benefits.purchaseVip(identity.sourceId, identity.mangaId, attemptId, identity.flowToken).getOrThrow()
                    val grant = RewardedMangaDownloadAuthorization(identity.sourceId, identity.mangaId, granted.authorizationKey.orEmpty())
                    // A response that is not Titled, or a key that fails isValid for this source
                    // and manga, leaves the dialog open with the new status instead of
                    // downloading.
                    if (granted.toDownloadState() !is DownloadState.Titled || !grant.isValid(identity.sourceId, identity.mangaId)) {
                        showDownloadDialog(granted)
                        return@downloadAction
                    }
                    // Consumed ends the dialog before queueing. The manga is then read from State,
                    // and the step ends quietly if it is gone.
                    onDownloadDialogEvent(VipAdEvent.Consumed)
                    enqueue(state.value.manga ?: return@downloadAction)
                }
            }
        }
    }

    /** The dialog ends: unless its grant was used, the server's attempt is closed. */
    fun onDownloadDialogEvent(event: VipAdEvent) {
        // resolveDialogTransition gives the next lifecycle state and, if the server attempt must
        // be closed, a close request. The dialog leaves State only when the identity is cleared.
        val transition = resolveDialogTransition(downloadDialog, event)
        downloadDialog = transition.state
        if (transition.state.identity == null) mutableState.update { it.copy(dialog = null) }
        val close = transition.closeRequest ?: return
        // The close runs on IO outside downloadAction, so its failure never reaches State.error.
        screenModelScope.launch(Dispatchers.IO) { AdsBenefitController(benefits).bindCloseTarget(CloseTarget(close.attemptId)) }
    }

    /**
     * Runs the download steps on IO. On any exception, a download dialog stays open with busy
     * cleared, any other dialog is kept, and the error text goes to State.error.
     */
    private fun downloadAction(action: suspend () -> Unit) {
        screenModelScope.launch(Dispatchers.IO) {
            try {
                action()
            } catch (e: Exception) {
                val dialog = state.value.dialog
                mutableState.update {
                    it.copy(
                        dialog = if (dialog is Dialog.Download) dialog.copy(busy = false) else dialog,
                        error = errorMessage(e, R.string.download_failed),
                    )
                }
            }
        }
    }

    /** The screen is on top again: a login started for a download resumes it, or ends unfinished. */
    fun onScreenResumed() {
        // The disk marks are reread on every resume, whether or not a login is pending.
        notifyDownloadChanged()
        if (!loginIntent.pending) return
        // Being logged in when the screen returns counts as success, anything else as
        // cancellation. A resumed request runs requestMangaDownload again from the start.
        val event = if (session.isLoggedIn()) AuthenticationEvent.AuthenticationSucceeded else AuthenticationEvent.AuthenticationCancelled
        val transition = resolveLoginIntentTransition(loginIntent, event)
        loginIntent = transition.state
        if (transition.shouldResume) requestMangaDownload()
    }

    // ── Comments ───────────────────────────────────────────────────

    private fun sourceKey(): String? = (source as? ProxyHttpSource)?.sourceKey

    private fun updateComments(change: (Comments) -> Comments) = mutableState.update { it.copy(comments = change(it.comments)) }

    fun fetchMangaCommentsIfNeeded() {
        val comments = state.value.comments
        // The first page loads only once: after a load, or while one runs, this does nothing. A
        // failed first load leaves loaded false, so a later call tries again.
        if (!comments.loaded && !comments.loading) loadComments(reset = true)
    }

    fun fetchMoreMangaComments() {
        val comments = state.value.comments
        // nextCursor is null once the last page is known, which stops paging.
        if (comments.nextCursor != null && !comments.loading) loadComments(reset = false)
    }

    /**
     * Retry has no loading guard and always starts from the first page.
     */
    fun retryMangaComments() = loadComments(reset = true)

    fun setMangaCommentSort(sort: String) {
        // The sort is stored before loading, because loadComments reads sort and status from
        // State.
        updateComments { it.copy(sort = sort) }
        loadComments(reset = true)
    }

    fun setMangaCommentStatusFilter(status: String?) {
        updateComments { it.copy(status = status) }
        loadComments(reset = true)
    }

    private fun loadComments(reset: Boolean) {
        val manga = state.value.manga ?: return
        // loading is set before the coroutine starts, so the guards in the fetch methods see it at
        // once.
        updateComments { it.copy(loading = true, error = null) }
        screenModelScope.launch(Dispatchers.IO) {
            try {
                PrivalioService.updateSources()
                // The source key is looked up in the proxy source list on each load, unlike the
                // per-comment actions, which use the cached source.
                val sourceKey = ProxySourceManager.getSources().first { it.id == manga.source }.sourceKey
                val current = state.value.comments
                // A reset asks for the first page with no cursor; otherwise the stored nextCursor
                // continues the list.
                val page = commentApi.listMangaComments(
                    sourceKey,
                    manga.url,
                    sort = current.sort,
                    status = current.status,
                    cursor = if (reset) null else current.nextCursor,
                )
                val items = page.items.orEmpty().map { it.toMangaCommentItem(sourceKey, context.getString(R.string.manga_comment_anonymous)) }
                // A reset replaces items and paging appends to them. nextCursor is kept only while
                // hasMore is true, so a last page that still carries a cursor, but has hasMore
                // false, ends paging.
                updateComments {
                    it.copy(
                        items = if (reset) items else it.items + items,
                        loaded = true,
                        loading = false,
                        nextCursor = page.page?.nextCursor?.takeIf { page.page.hasMore },
                    )
                }
            } catch (e: Exception) {
                updateComments { it.copy(loading = false, error = errorMessage(e, R.string.manga_comments_error)) }
            }
        }
    }

    fun setCommentDraft(content: String) = updateComments { it.copy(draft = content, publishError = null) }

    fun publishMangaComment() {
        val manga = state.value.manga ?: return
        // The draft is trimmed before the check and before sending, so whitespace alone never
        // posts, and a call made while publishing returns.
        val draft = state.value.comments.draft.trim()
        if (draft.isEmpty() || state.value.comments.publishing) return
        updateComments { it.copy(publishing = true, publishError = null) }
        screenModelScope.launch(Dispatchers.IO) {
            try {
                val sourceKey = ProxySourceManager.getSources().first { it.id == manga.source }.sourceKey
                val created = commentApi.createMangaComment(sourceKey, manga.url, CreateMangaCommentRequest(draft))
                val item = created.toMangaCommentItem(sourceKey, context.getString(R.string.manga_comment_anonymous))
                // The new comment goes to the top whatever the sort or status filter, and the
                // draft clears only on success.
                updateComments { it.copy(items = listOf(item) + it.items, draft = "", publishing = false) }
            } catch (e: Exception) {
                updateComments { it.copy(publishing = false, publishError = errorMessage(e, R.string.manga_comment_publish_error)) }
            }
        }
    }

    /**
     * The current flag is read from the loaded items; an id that is not loaded makes first throw,
     * and that is reported as the comments error.
     */
    fun toggleMangaCommentLike(commentId: String) = commentAction { sourceKey ->
        val liked = state.value.comments.items.first { it.id == commentId }.likedByMe
        val result = if (liked) commentApi.unlikeComment(sourceKey, commentId) else commentApi.likeComment(sourceKey, commentId)
        updateComments { c ->
            c.copy(
                items = c.items.map {
                    // The server's active and count win when present; otherwise the flag flips and
                    // the count stays. If liked was false and the server replies active true with
                    // a null count, the item becomes liked with its old count.
                    if (it.id == commentId) it.copy(likedByMe = result.active ?: !liked, likeCount = result.count ?: it.likeCount) else it
                },
            )
        }
    }

    fun deleteMangaComment(commentId: String) = commentAction { sourceKey ->
        commentApi.deleteComment(sourceKey, commentId)
        // The comment is removed locally only after the server call returns without throwing.
        updateComments { c -> c.copy(items = c.items.filter { it.id != commentId }) }
    }

    fun moderateMangaComment(commentId: String, status: String) = commentAction { sourceKey ->
        val updated = commentApi.updateCommentStatus(sourceKey, commentId, UpdateMangaCommentStatusRequest(status))
            .toMangaCommentItem(sourceKey, context.getString(R.string.manga_comment_anonymous))
        // The server's returned comment replaces the old one at the same position.
        updateComments { c -> c.copy(items = c.items.map { if (it.id == commentId) updated else it }) }
    }

    private fun commentAction(action: suspend (String) -> Unit) {
        // Before refresh sets source, or when it is not a ProxyHttpSource, the action is skipped
        // with no error shown.
        val sourceKey = sourceKey() ?: return
        screenModelScope.launch(Dispatchers.IO) {
            try {
                action(sourceKey)
            } catch (e: Exception) {
                updateComments { it.copy(error = errorMessage(e, R.string.manga_comments_error)) }
            }
        }
    }

    /**
     * A non-blank message from ApiException.fromThrowable wins; otherwise the given string
     * resource is used.
     */
    private fun errorMessage(e: Throwable, fallback: Int): String =
        ApiException.fromThrowable(e)?.message?.takeIf { it.isNotBlank() } ?: context.getString(fallback)

    /**
     * These codes are kept in Settings and in preferences. State.items treats any sorting other
     * than SORT_NUMBER and SORT_UPLOAD_DATE as source order.
     */
    companion object {
        const val SORT_SOURCE = 0L
        const val SORT_NUMBER = 1L
        const val SORT_UPLOAD_DATE = 2L
        const val DISPLAY_NAME = 0L
        const val DISPLAY_NUMBER = 1L
    }
}
