/*
 * Hosts the manga reader screen: it loads the chapter named in the launch intent through
 * ReaderViewModel, builds the viewer for the manga's reading mode, and draws the menu bars, page
 * indicator and dialogs with Compose over the view-based layout. Control flows from
 * viewModel.viewState and viewModel.events into viewer swaps, chapter hand-offs and toasts, while
 * the viewer calls back through ViewerListener for page reads, page changes and chapter loads.
 * When restrictions report online mode, read pages are reported through reportReadPages and invite
 * reading is confirmed. A reading ad prompt can also hold progress until the user watches a
 * rewarded ad, opens VIP or cancels, with skipPauseSave and the prompt's CompletableDeferred
 * carrying that choice between the dialog and the suspended caller. A private DisplayController
 * ties display preferences such as theme, brightness, color filters, cutout mode and
 * keep-screen-on to the window for the activity's lifetime.
 */
package eu.kanade.tachiyomi.ui.reader

import app.dto.ReadingAdTrigger
import android.app.Activity
import android.app.assist.AssistContent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.transition.doOnEnd
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import benefit.BenefitRepository
import app.reward.RewardedAdLauncher
import app.reward.TokenPool
import com.google.android.material.elevation.SurfaceColors
import com.google.android.material.transition.platform.MaterialContainerTransform
import com.hippo.unifile.UniFile
import compose.setComposeContent
import concurrency.launchIO
import concurrency.launchNonCancellable
import concurrency.withUIContext
import dev.chrisbanes.insetter.applyInsetter
import eu.kanade.core.util.rememberReaderReady
import eu.kanade.presentation.reader.OrientationSelectDialog
import eu.kanade.presentation.reader.PageNumberIndicator
import eu.kanade.presentation.reader.PageSliderHost
import eu.kanade.presentation.reader.PageSliderState
import eu.kanade.presentation.reader.ReaderContentOverlay
import eu.kanade.presentation.reader.ReaderPageActionsDialog
import eu.kanade.presentation.reader.ReadingModeSelectDialog
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.coil.ErrorCopy
import eu.kanade.tachiyomi.data.download.DownloadAccessManager
import eu.kanade.tachiyomi.data.download.DownloadFeature
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.databinding.ReaderActivityBinding
import eu.kanade.tachiyomi.source.proxy.ReaderError
import eu.kanade.tachiyomi.ui.base.activity.BaseActivity
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.profile.invite.InvitePolicy
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderProgressIndicator
import eu.kanade.tachiyomi.util.system.isNightMode
import eu.kanade.tachiyomi.util.system.isTablet
import eu.kanade.tachiyomi.util.system.networkStateFlow
import eu.kanade.tachiyomi.util.system.toast
import i18n.MR
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import localization.stringResource
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import menu.ReaderAppBars
import model.ReaderChapter
import model.ReaderPage
import model.ViewerChapters
import model.ViewerListener
import preference.collectAsState
import profile.ProfileRepository
import profile.inviteStatusOf
import session.BenefitSession
import settings.ReaderSettingsDialog
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.ByteArrayOutputStream

class ReaderActivity : BaseActivity(), ViewerListener {

    companion object {

        /**
         * Builds the launch intent; onCreate reads the manga and chapter ids back, and a missing
         * or -1 value closes the reader at once. FLAG_ACTIVITY_CLEAR_TOP clears any activities
         * above an existing reader instance in the task.
         */
        fun newIntent(context: Context, manga: Long?, chapter: Long?, restrictedOffline: Boolean = false): Intent {
            return Intent(context, ReaderActivity::class.java).apply {
                putExtra("manga", manga)
                putExtra("chapter", chapter)
                // Read lazily by restrictions; it defaults to false, so a plain launch is not
                // marked restricted_offline.
                putExtra("restricted_offline", restrictedOffline)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    // --- Dependencies (injected) ---

    private val readerPreferences: ReaderPreferences = Injekt.get()
    /**
     * These dependencies are used by name only: uiPreferences supplies readingEnabled and
     * displayProfile, inviteConfirmer confirms invite reading, and watchAdHandler plays the
     * rewarded ad. orientationHelper is handed to reportReadPages, and downloadQueue grants
     * downloaded-reading access.
     */
    private val uiPreferences: BenefitSession = Injekt.get()
    private val inviteConfirmer: BenefitRepository = Injekt.get()
    private val watchAdHandler: RewardedAdLauncher = Injekt.get()
    private val orientationHelper: TokenPool = Injekt.get()
    private val profileRepository: ProfileRepository = Injekt.get()
    private val downloadQueue: DownloadAccessManager = Injekt.get()

    // --- Lazily initialized fields ---

    private val restrictions: Restrictions by lazy {
        // Built on first use from the intent extra, so every isOnline, isLoggedIn and
        // canNavigateToMain check in this activity sees the flag fixed at launch.
        Restrictions(intent.getBooleanExtra("restricted_offline", false))
    }

    /**
     * Obtained through viewModels, so the instance and its viewState outlive configuration
     * changes; onCreate loads from the intent only when needsInit returns true.
     */
    val viewModel: ReaderViewModel by viewModels()

    private val isTablet: Boolean by lazy { this.isTablet() }

    /**
     * Drives the flash effect: PageChanged events call flash, and PageSliderHost is composed only
     * while flashOnPageChange is on.
     */
    private val pageSlider = PageSliderState()

    /**
     * Lazy because binding.root exists only after setContentView in onCreate; touching it earlier
     * would fail on the uninitialized lateinit binding.
     */
    private val insetsController: WindowInsetsControllerCompat by lazy {
        WindowInsetsControllerCompat(window, binding.root)
    }

    /**
     * Holds the page index used for read reporting. onPause takes it with getPageIndex,
     * submitReadPages peeks it by default, and onResume releases it in online mode.
     */
    private val orientationLock = CacheUiState()

    /**
     * Tracks invite-reading confirmation across page events: it decides when to confirm on a read
     * or a change, records each confirmation result and is cleared by hideAd.
     */
    private val inviteState = Announcement()

    /**
     * Compose state for the pending reading ad prompt; a non-null value shows the dialog while
     * online, and each dialog button sets it back to null before completing the prompt's deferred.
     */
    private var adPrompt by mutableStateOf<ReadingAdPromptState?>(null)

    /**
     * Compose state for the VIP-required dialog. resolveAdPrompt sets it, enqueueAdPrompt reads it
     * when a new prompt is queued, and a successful downloaded-reading start clears it.
     */
    private var dialogVisible by mutableStateOf(false)

    /**
     * pageToast is shared by the lock, reading-mode and orientation messages, and each new message
     * cancels the previous one so toasts do not queue up.
     */
    private var pageToast: Toast? = null
    private var readingModeToast: Toast? = null
    /**
     * Added to readerContainer by updateViewer and removed by setChapters once chapters arrive.
     */
    private var progressIndicator: ReaderProgressIndicator? = null

    /**
     * Created in onCreate after the view binding exists and dropped in onDestroy.
     */
    private var displayController: DisplayController? = null

    /**
     * Chapter web address fetched in setChapters for logged-in users and offered to the assistant
     * in onProvideAssistContent.
     */
    private var webUrl: String? = null

    /**
     * Gates startDownloadedReading through check and receives the outcome of each attempt through
     * report.
     */
    private val downloadChecker = DownloadChecker()

    // --- State flags ---

    lateinit var binding: ReaderActivityBinding

    /**
     * Set to true when the user picks a page from the app bar slider; code outside can read it but
     * only this class writes it.
     */
    var pageChanged = false
        private set

    // Set when leaving the reader on purpose, so the next pause does not report read pages
    private var skipPauseSave = false

    // --- Lifecycle ---

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before the transition override and super.onCreate, ahead of any view setup.
        registerSecureActivity(this)
        // Android 14 and up use overrideActivityTransition for the open animation; older releases
        // fall back to the deprecated overridePendingTransition with the same pair of animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.shared_axis_x_push_enter,
                R.anim.shared_axis_x_push_exit,
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.shared_axis_x_push_enter, R.anim.shared_axis_x_push_exit)
        }

        super.onCreate(savedInstanceState)

        // Inflated before anything reads binding, because the lazy insetsController and
        // DisplayController both depend on it.
        binding = ReaderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A fresh view model needs the chapter from the intent; when needsInit is false this block
        // is skipped and the existing state drives the flows below.
        if (viewModel.needsInit()) {
            val manga = intent.extras?.getLong("manga", -1L) ?: -1L
            val chapter = intent.extras?.getLong("chapter", -1L) ?: -1L

            // Either id missing or -1 means there is nothing to open, so the activity finishes and
            // none of the observers below are set up.
            if (manga == -1L || chapter == -1L) {
                finish()
                return
            }

            // Dismisses the notification keyed by the manga id's hash together with the fixed id
            // -301.
            NotificationReceiver.dismissNotification(this, manga.hashCode(), -301)
            lifecycleScope.launchNonCancellable {
                // loadFromIntent yields a Result<Boolean>, and both a failure and a success
                // holding false count as failing. A success holding false has no exception, so a
                // generic IllegalStateException is shown instead.
                val result = viewModel.loadFromIntent(manga, chapter)
                if (!result.getOrDefault(false)) {
                    val e = result.exceptionOrNull() ?: IllegalStateException("Unknown err")
                    // A ReaderError while online may still be recovered through the reading ad
                    // prompt and a downloaded start; any other error, or any error offline, is
                    // shown and the activity closes on the UI thread.
                    if (e is ReaderError && restrictions.isOnline()) {
                        handleErrorWithPrompt(e)
                    } else {
                        withUIContext { showErrorAndExit(e) }
                    }
                }
            }
        }

        displayController = DisplayController()

        initComposeViews()

        // drop(1) skips the first emission, so only a later switch of readingEnabled to false
        // closes the reader; true values do nothing.
        uiPreferences.readingEnabled().changes()
            .drop(1)
            .onEach { enabled ->
                if (!enabled) {
                    finish()
                }
            }
            .launchIn(lifecycleScope)

        // distinctUntilChanged keeps a repeated loading flag from opening or closing the loading
        // dialog twice.
        viewModel.viewState
            .map { it.isLoadingAdjacentChapter }
            .distinctUntilChanged()
            .onEach(::setProgressDialog)
            .launchIn(lifecycleScope)

        // A new viewer is built each time the manga changes to a different non-null value; null
        // states, such as before loading, are ignored.
        viewModel.viewState
            .map { it.manga }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach { updateViewer() }
            .launchIn(lifecycleScope)

        // Each distinct non-null chapter set is handed to the viewer through setChapters.
        viewModel.viewState
            .map { it.viewerChapters }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach(::setChapters)
            .launchIn(lifecycleScope)

        viewModel.events
            .onEach { event ->
                when (event) {
                    // Reapplies the current chapters even though they did not change, which the
                    // distinctUntilChanged flow above would suppress.
                    ReaderViewModel.Event.ReloadViewerChapters -> {
                        viewModel.viewState.value.viewerChapters?.let(::setChapters)
                    }
                    // Ad prompts are refreshed only in online mode.
                    ReaderViewModel.Event.RefreshAdPrompt -> {
                        if (restrictions.isOnline()) {
                            resolveAdPrompt()
                        }
                    }
                    is ReaderViewModel.Event.ReadingAdRequired -> {
                        // Runs in its own coroutine because onReadingAdRequired suspends until the
                        // user answers the prompt, which would otherwise stall this event
                        // collector.
                        lifecycleScope.launch { onReadingAdRequired(event) }
                    }
                    ReaderViewModel.Event.PageChanged -> {
                        pageSlider.flash()
                    }
                    is ReaderViewModel.Event.SetOrientation -> {
                        setOrientation(event.orientation)
                    }
                    is ReaderViewModel.Event.SavedImage -> {
                        onSaveImageResult(event.result)
                    }
                    is ReaderViewModel.Event.ShareImage -> {
                        showPageErrorToast(event.uri, event.page)
                    }
                    is ReaderViewModel.Event.CopyImage -> {
                        copyToClipboard(event.uri)
                    }
                    is ReaderViewModel.Event.SetCoverResult -> {
                        showResultToast(event.result)
                    }
                }
            }
            .launchIn(lifecycleScope)

        // Every network state emission retries downloaded reading while online;
        // startDownloadedReading then decides through downloadChecker whether to act.
        networkStateFlow()
            .onEach {
                if (restrictions.isOnline()) {
                    startDownloadedReading()
                }
            }
            .launchIn(lifecycleScope)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The viewer is held in viewState rather than in this activity, so it is destroyed here
        // explicitly.
        viewModel.viewState.value.viewer?.destroy()
        displayController = null
        pageToast?.cancel()
        readingModeToast?.cancel()
    }

    override fun onPause() {
        // In online mode the page index is taken from orientationLock on every pause, but it is
        // reported only when the pause was not caused by leaving through the ad prompt or the VIP
        // dialog.
        if (restrictions.isOnline()) {
            val pageIndex = orientationLock.getPageIndex()
            // skipPauseSave works once: it is reset here, so only the first pause after such a
            // departure skips the report.
            if (skipPauseSave) {
                skipPauseSave = false
            } else {
                submitReadPages(pageIndex)
            }
        }
        // The view model is told before super.onPause runs.
        viewModel.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
        // Reapplies bar visibility for the current menu state on every resume.
        setFullscreen(viewModel.viewState.value.isMenuVisible)
        if (restrictions.isOnline()) {
            // In online mode, releases orientationLock and retries downloaded reading on every
            // resume.
            orientationLock.release()
            startDownloadedReading()
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Hardware keyboard shortcuts: N opens the next chapter and P the previous one, and other
        // keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_N) {
            goToNextChapter()
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_P) {
            goToPreviousChapter()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun finish() {
        // The view model is notified before the activity finishes, and the close animation is
        // chosen by platform version the same way as the open animation in onCreate.
        viewModel.onFinish()
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.shared_axis_x_pop_enter,
                R.anim.shared_axis_x_pop_exit,
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.shared_axis_x_pop_enter, R.anim.shared_axis_x_pop_exit)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each time focus returns, bar visibility is reapplied for the current menu state.
        if (hasFocus) {
            setFullscreen(viewModel.viewState.value.isMenuVisible)
        }
    }

    override fun onProvideAssistContent(outContent: AssistContent) {
        super.onProvideAssistContent(outContent)
        // The chapter web page is offered to the assistant only for logged-in users, and only once
        // setChapters has fetched the URL.
        if (restrictions.isLoggedIn()) {
            webUrl?.let { outContent.webUri = Uri.parse(it) }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The viewer gets the first chance at every key event; only when it does not return true
        // does the activity's default handling, including onKeyUp, see the event.
        return viewModel.viewState.value.viewer?.handleKeyEvent(event) == true || super.dispatchKeyEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        // Any exception thrown by the viewer or by default dispatch is caught, and the motion
        // event is reported as unhandled.
        return try {
            viewModel.viewState.value.viewer?.handleGenericMotionEvent(event) == true ||
                super.dispatchGenericMotionEvent(event)
        } catch (e: Exception) {
            false
        }
    }

    // --- Compose setup ---

    /**
     * Initializes the page number indicator, the reader menu and its dialogs.
     */
    private fun initComposeViews() {
        // The page number is shown only while the menu is hidden and showPageNumber is enabled.
        binding.pageNumber.setComposeContent {
            val state by viewModel.viewState.collectAsState()
            val showPageNumber by viewModel.readerPreferences.showPageNumber().collectAsState()
            if (!state.isMenuVisible && showPageNumber) {
                PageNumberIndicator(
                    state.pageNumber,
                    state.pageCount,
                )
            }
        }

        // Hosts the overlays, the app bars and every dialog, and recomposes when viewState, the
        // profile state or any preference read here changes.
        binding.dialogRoot.setComposeContent {
            val state by viewModel.viewState.collectAsState()
            val profileState by profileRepository.state.collectAsState()
            // Remembered, so one settings model survives recompositions; it reads viewState and
            // writes reading mode and orientation back through the view model.
            val settingsScreenModel = remember {
                ReaderSettingsScreenModel(
                    viewModel.viewState,
                    isTablet,
                    viewModel::setMangaReadingMode,
                    viewModel::setMangaOrientationType,
                )
            }

            // Nothing below is composed until rememberReaderReady returns true.
            if (!rememberReaderReady()) return@setComposeContent

            // Runs on every composition that passes the readiness check.
            viewModel.prepareMenuState()

            val isFullscreen by readerPreferences.fullscreen().collectAsState()
            val flashOnPageChange by readerPreferences.flashOnPageChange().collectAsState()
            val colorOverlayEnabled by readerPreferences.colorFilter().collectAsState()
            val colorOverlay by readerPreferences.colorFilterValue().collectAsState()
            val colorOverlayMode by readerPreferences.colorFilterMode().collectAsState()
            // getOrNull turns an out-of-range colorFilterMode index into a null blend mode instead
            // of throwing.
            val colorOverlayBlendMode = remember(colorOverlayMode) {
                ReaderPreferences.colorFilterModes.getOrNull(colorOverlayMode)?.second
            }
            val cropBorderPaged by readerPreferences.cropBorders().collectAsState()
            val cropBorderWebtoon by readerPreferences.cropBordersWebtoon().collectAsState()
            // Pager reading modes use the paged crop preference, and all other modes use the
            // webtoon one.
            val cropEnabled = if (ReadingMode.isPagerType(viewModel.getMangaReadingMode())) {
                cropBorderPaged
            } else {
                cropBorderWebtoon
            }

            ReaderContentOverlay(
                state.brightnessOverlay,
                colorOverlay.takeIf { colorOverlayEnabled },
                colorOverlayBlendMode,
            )

            ReaderAppBars(
                state.isMenuVisible,
                isFullscreen,
                state.manga?.title,
                state.chapter?.chapter?.name,
                onBackPressedDispatcher::onBackPressed,
                {
                    // Opening the manga screen needs canNavigateToMain; without it the same button
                    // just closes the reader.
                    if (restrictions.canNavigateToMain()) {
                        openMangaInMain()
                    } else {
                        finish()
                    }
                },
                state.bookmarked,
                viewModel::toggleChapterBookmark,
                null,
                null,
                null,
                state.viewer,
                ::goToNextChapter,
                state.viewerChapters?.nextChapter != null,
                ::goToPreviousChapter,
                state.viewerChapters?.prevChapter != null,
                state.pageNumber,
                state.pageCount,
                { index ->
                    pageChanged = true
                    // A slider move marks pageChanged before jumping, and moveToPageIndex ignores
                    // an index with no page in the current chapter.
                    moveToPageIndex(index)
                },
                ReadingMode.fromPreference(viewModel.getMangaReadingMode(resolveDefault = false)),
                viewModel::openReadingModeSelectDialog,
                ReaderOrientation.fromPreference(viewModel.getMangaOrientation(resolveDefault = false)),
                viewModel::openOrientationModeSelectDialog,
                cropEnabled,
                { showLockToast() },
                viewModel::openSettingsDialog,
            )

            if (flashOnPageChange) {
                PageSliderHost(pageSlider)
            }

            val onDismissRequest = viewModel::closeDialog

            // Reading ad prompt
            val prompt = adPrompt?.takeIf { restrictions.isOnline() }
            if (prompt != null) {
                // Each button text from the trigger falls back to a localized default when blank;
                // the message has no fallback.
                val title = prompt.trigger.title.ifBlank { stringResource(MR.strings.reading_ad_title) }
                val message = prompt.trigger.message
                val vipText = prompt.trigger.vipButtonText.ifBlank { stringResource(MR.strings.reading_ad_vip_button) }
                val adText = prompt.trigger.adButtonText.ifBlank { stringResource(MR.strings.reading_ad_watch_button) }
                val cancelText = prompt.trigger.cancelButtonText.ifBlank {
                    stringResource(MR.strings.reading_ad_cancel_button)
                }
                // Each button clears adPrompt before completing the deferred, so the dialog
                // disappears in the same state change that resumes awaitReadingAdPrompt. The VIP,
                // invite and watch-ad choices set skipPauseSave so the next onPause does not
                // report read pages, while cancel leaves it alone. createIntent throws if
                // navigation to the main screen is not allowed.
                val onOpenVip = {
                    adPrompt = null
                    prompt.action.complete(AdPromptAction.OpenVip)
                    skipPauseSave = true
                    startActivity(createIntent("eu.kanade.tachiyomi.OPEN_VIP"))
                }
                // The invite action is offered only when InvitePolicy allows inviting for the
                // current profile status; otherwise the dialog receives null.
                val onOpenInvite = if (InvitePolicy.canInvite(inviteStatusOf(profileState))) {
                    {
                        adPrompt = null
                        prompt.action.complete(AdPromptAction.OpenInvite)
                        skipPauseSave = true
                        // Brings MainActivity forward with CLEAR_TOP and SINGLE_TOP, so an
                        // existing instance is reused instead of a new one being stacked.
                        startActivity(
                            Intent(this, MainActivity::class.java)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP),
                        )
                    }
                } else {
                    null
                }
                // Watching the ad keeps the reader waiting, because awaitReadingAdPrompt resumes
                // and plays the rewarded ad itself.
                val onWatchAd: () -> Unit = {
                    adPrompt = null
                    skipPauseSave = true
                    prompt.action.complete(AdPromptAction.WatchAd)
                }
                // Completing with Cancel makes awaitReadingAdPrompt return false.
                val onCancel: () -> Unit = {
                    adPrompt = null
                    prompt.action.complete(AdPromptAction.Cancel)
                }
                ReadingAdPromptDialog(
                    title,
                    message,
                    vipText,
                    adText,
                    cancelText,
                    onOpenVip,
                    onOpenInvite,
                    onWatchAd,
                    onCancel,
                )
            }

            // VIP required
            if (dialogVisible && restrictions.isOnline()) {
                // Shown while dialogVisible is set in online mode. Both buttons and an outside
                // dismissal clear the flag, and the confirm button also opens VIP in MainActivity
                // through createIntent.
                AlertDialog(
                    onDismissRequest = { dialogVisible = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                dialogVisible = false
                                skipPauseSave = true
                                startActivity(createIntent("eu.kanade.tachiyomi.OPEN_VIP"))
                            },
                        ) {
                            Text(stringResource(MR.strings.action_open_vip))
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { dialogVisible = false }) {
                            Text(stringResource(MR.strings.action_cancel))
                        }
                    },
                    title = { Text(stringResource(MR.strings.vip_required_title)) },
                    text = { Text(stringResource(MR.strings.vip_required_message)) },
                )
            }

            when (state.dialog) {
                is ReaderViewModel.Dialog.Loading -> {
                    // The loading dialog ignores dismissal, so it stays until closeLoadingDialog
                    // changes state.dialog.
                    AlertDialog(
                        onDismissRequest = {},
                        confirmButton = {},
                        text = {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(16.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                CircularProgressIndicator()
                                Text(stringResource(MR.strings.loading))
                            }
                        },
                    )
                }
                is ReaderViewModel.Dialog.Settings -> {
                    // The two callbacks show and hide the menu and system bars through
                    // setFullscreen.
                    ReaderSettingsDialog(
                        onDismissRequest,
                        { setFullscreen(true) },
                        { setFullscreen(false) },
                        settingsScreenModel,
                    )
                }
                is ReaderViewModel.Dialog.ReadingModeSelect -> {
                    ReadingModeSelectDialog(onDismissRequest, settingsScreenModel) { stringRes ->
                        pageToast?.cancel()
                        // updateViewer toasts the reading mode itself when showReadingMode is on,
                        // so here the toast appears only when that preference is off.
                        if (!readerPreferences.showReadingMode().get()) {
                            pageToast = toast(stringRes)
                        }
                    }
                }
                is ReaderViewModel.Dialog.OrientationModeSelect -> {
                    // Orientation changes always show a toast, replacing any earlier pageToast.
                    OrientationSelectDialog(onDismissRequest, settingsScreenModel) { stringRes ->
                        pageToast?.cancel()
                        pageToast = toast(stringRes)
                    }
                }
                is ReaderViewModel.Dialog.PageActions -> {
                    ReaderPageActionsDialog(
                        onDismissRequest,
                        viewModel::setAsCover,
                        viewModel::shareImage,
                        viewModel::saveImage,
                    )
                }
                // No dialog is open.
                null -> {}
            }
        }

        // The bars get a mostly opaque tint of the surface color: alpha 230 of 255 at night, about
        // 90 percent, and 242 by day, about 95 percent.
        val toolbarColor = ColorUtils.setAlphaComponent(
            SurfaceColors.SURFACE_2.getColor(this),
            if (isNightMode()) 230 else 242,
        )
        window.statusBarColor = toolbarColor
        // The navigation bar tint is applied only from Android 8.1 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            window.navigationBarColor = toolbarColor
        }

        // Starts with bar visibility matching the view model's current menu state.
        setFullscreen(viewModel.viewState.value.isMenuVisible)
    }

    // --- Menu ---

    private fun setFullscreen(menuVisible: Boolean) {
        // The parameter is the menu visibility; the view model is updated first, then the system
        // bars follow it.
        viewModel.setMenuVisible(menuVisible)
        if (menuVisible) {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        } else {
            // With the menu hidden, the bars are hidden only when the fullscreen preference is on;
            // otherwise they are left as they are. Hidden bars can be brought back briefly with a
            // swipe.
            if (readerPreferences.fullscreen().get()) {
                insetsController.hide(WindowInsetsCompat.Type.systemBars())
                insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    private fun showLockToast() {
        // toggleLocked returns the new lock state, which picks the message.
        val locked = viewModel.toggleLocked()
        pageToast?.cancel()
        pageToast = toast(if (locked) MR.strings.reader_locked else MR.strings.reader_unlocked)
    }

    /**
     * Acts only when the menu is visible, and then hides it.
     */
    fun toggleMenuIfHidden() {
        if (viewModel.viewState.value.isMenuVisible) {
            setFullscreen(false)
        }
    }

    /**
     * Shows the menu only if it is hidden, so repeated calls do nothing.
     */
    fun showMenu() {
        if (!viewModel.viewState.value.isMenuVisible) {
            setFullscreen(true)
        }
    }

    override fun toggleMenu() {
        setFullscreen(!viewModel.viewState.value.isMenuVisible)
    }

    // --- Chapters ---

    override fun loadChapter(chapter: ReaderChapter) {
        // Moving forward passes toRight = true, and loadPreviousChapter passes false.
        loadChapterInner(chapter, true)
    }

    override fun loadPreviousChapter(chapter: ReaderChapter) {
        loadChapterInner(chapter, false)
    }

    /**
     * Read pages are reported for the chapter being left before the view model loads the new one
     * on an IO coroutine.
     */
    private fun loadChapterInner(chapter: ReaderChapter, toRight: Boolean) {
        submitReadPages()
        lifecycleScope.launchIO {
            viewModel.loadChapter(chapter, toRight)
        }
    }

    /**
     * Runs in one coroutine: progress is reported, the view model switches chapters, then the
     * viewer jumps to page 0 of the chapter that is now current.
     */
    private fun goToNextChapter() {
        lifecycleScope.launch {
            submitReadPages()
            viewModel.goToNextChapter()
            moveToPageIndex(0)
        }
    }

    private fun goToPreviousChapter() {
        lifecycleScope.launch {
            submitReadPages()
            viewModel.goToPreviousChapter()
            moveToPageIndex(0)
        }
    }

    /**
     * Removes the loading spinner added by updateViewer, then hands the chapters to the viewer.
     */
    private fun setChapters(viewerChapters: ViewerChapters) {
        binding.readerContainer.removeView(progressIndicator)
        viewModel.viewState.value.viewer?.setChapters(viewerChapters)

        if (restrictions.isOnline()) {
            submitReadPages()
        }

        // For logged-in users the chapter URL is fetched off the main thread for assist content; a
        // null URL leaves the previous webUrl in place.
        if (restrictions.isLoggedIn()) {
            lifecycleScope.launchIO {
                viewModel.getChapterUrl()?.let { url ->
                    webUrl = url
                }
            }
        }
    }

    /**
     * Maps isLoadingAdjacentChapter onto the view model's loading dialog, which the Compose host
     * shows as Dialog.Loading.
     */
    private fun setProgressDialog(show: Boolean) {
        if (show) {
            viewModel.showLoadingDialog()
        } else {
            viewModel.closeLoadingDialog()
        }
    }

    /**
     * Defaults to the index peeked from orientationLock without taking it, unlike onPause, and
     * passes the online flag on to reportReadPages.
     */
    private fun submitReadPages(pages: Int = orientationLock.peekPageIndex()) {
        reportReadPages(orientationHelper, pages, restrictions.isOnline())
    }

    // --- Page ---

    // Called from the viewer whenever a page is marked as read.
    override fun onPageRead(page: ReaderPage) {
        // The view model is always told first. When invite confirmation does not apply to this
        // page, inviteState is cleared; otherwise confirmation runs only if inviteState agrees for
        // a read.
        viewModel.onPageRead(page)
        if (!shouldConfirmInvite(page)) {
            hideAd()
            return
        }
        confirmInviteReading(inviteState.shouldConfirmOnRead(page))
    }

    // Called from the viewer whenever a page is visited.
    override fun onPageChanged(page: ReaderPage) {
        // Page changes can only trigger confirmation; unlike onPageRead they never clear
        // inviteState.
        if (shouldConfirmInvite(page)) {
            confirmInviteReading(inviteState.shouldConfirmOnChange(page))
        }
    }

    override fun onPageLongTap(page: ReaderPage) {
        // A long press opens the page actions dialog for that page.
        viewModel.openPageDialog(page)
    }

    fun hideAd() {
        inviteState.clear()
    }

    /**
     * Returns without moving when there is no viewer, no current chapter or no loaded page at
     * index; for example, index 5 in a 3-page chapter does nothing.
     */
    private fun moveToPageIndex(index: Int) {
        val viewer = viewModel.viewState.value.viewer ?: return
        val currentChapter = viewModel.viewState.value.chapter ?: return
        val page = currentChapter.pages?.getOrNull(index) ?: return
        viewer.moveToPage(page)
    }

    /**
     * Needs both an ad-eligible page and an InvitePolicy verdict based on the current profile's
     * invite status and online mode.
     */
    private fun shouldConfirmInvite(page: ReaderPage): Boolean {
        return isAdEligiblePage(page) &&
            InvitePolicy.shouldConfirmReading(
                inviteStatusOf(profileRepository.state.value),
                restrictions.isOnline(),
            )
    }

    /**
     * A false decision does nothing. Otherwise the confirmation runs on IO, its success or failure
     * is recorded in inviteState, and a failure is logged as a warning without reaching the user.
     */
    private fun confirmInviteReading(state: Boolean) {
        if (!state) return
        lifecycleScope.launchIO {
            val result = inviteConfirmer.confirmInviteReading()
            inviteState.update(result.isSuccess)
            result.exceptionOrNull()?.let { e ->
                logcat(LogPriority.WARN) { "Invite reading confirmation failed\n" + e.asLog() }
            }
        }
    }

    // --- Viewers ---

    private fun updateViewer() {
        // The new viewer comes from the manga's resolved reading mode, and the old one is kept
        // until the swap below.
        val prevViewer = viewModel.viewState.value.viewer
        val newViewer = ReadingMode.toViewer(viewModel.getMangaReadingMode(), this)

        // Changing the orientation while the shared-element container transform runs would rotate
        // the screen mid-animation, so the change waits for doOnEnd.
        if (window.sharedElementEnterTransition is MaterialContainerTransform) {
            // Wait until the transition ends before changing the orientation
            window.sharedElementEnterTransition.doOnEnd {
                setOrientation(viewModel.getMangaOrientation())
            }
        } else {
            setOrientation(viewModel.getMangaOrientation())
        }

        // The previous viewer is destroyed and its views are removed before the new one is
        // registered, so viewerContainer holds one viewer's view at a time.
        if (prevViewer != null) {
            prevViewer.destroy()
            binding.viewerContainer.removeAllViews()
        }
        // Registered with the view model before updateViewerInset, which reads the viewer back
        // from viewState.
        viewModel.onViewerLoaded(newViewer)
        updateViewerInset(readerPreferences.fullscreen().get())
        binding.viewerContainer.addView(newViewer.getView())

        if (readerPreferences.showReadingMode().get()) {
            showReadingModeToast(viewModel.getMangaReadingMode())
        }

        // A fresh spinner is added for each viewer, and setChapters removes it once chapters are
        // set.
        progressIndicator = ReaderProgressIndicator(this)
        binding.readerContainer.addView(progressIndicator)

        // If the enter transition was postponed, it starts now that the viewer is in place.
        startPostponedEnterTransition()
    }

    /**
     * In fullscreen the insetter block adds nothing; otherwise the viewer is padded by the status
     * and navigation bars.
     */
    private fun updateViewerInset(fullscreen: Boolean) {
        viewModel.viewState.value.viewer?.getView()?.applyInsetter {
            if (!fullscreen) {
                type(navigationBars = true, statusBars = true) {
                    padding()
                }
            }
        }
    }

    /**
     * If fromPreference throws ArrayIndexOutOfBoundsException for the mode, the error is logged
     * and no toast is shown.
     */
    private fun showReadingModeToast(mode: Int) {
        try {
            readingModeToast?.cancel()
            readingModeToast = toast(ReadingMode.fromPreference(mode).stringRes)
        } catch (e: ArrayIndexOutOfBoundsException) {
            logcat(LogPriority.ERROR) { "Unknown reading mode: $mode" }
        }
    }

    // --- Orientation ---

    private fun setOrientation(orientation: Int) {
        val newOrientation = ReaderOrientation.fromPreference(orientation)
        // Assigning requestedOrientation can trigger a configuration change, so it is written only
        // when the flag differs.
        if (newOrientation.flag != requestedOrientation) {
            requestedOrientation = newOrientation.flag
        }
    }

    // --- Helpers ---

    private fun copyToClipboard(uri: Uri) {
        // Returns silently when no clipboard service is available; the clip label is empty, and
        // the content resolver is used to resolve the uri's type.
        val clipboard = ContextCompat.getSystemService(applicationContext, ClipboardManager::class.java)
            ?: return
        clipboard.setPrimaryClip(ClipData.newUri(applicationContext.contentResolver, "", uri))
    }

    /**
     * Needs both permission to navigate and a loaded manga, otherwise nothing happens;
     * MainActivity receives the SHOW_MANGA action with the manga id.
     */
    private fun openMangaInMain() {
        if (restrictions.canNavigateToMain()) {
            viewModel.getManga()?.let { manga ->
                val intent = Intent(this, MainActivity::class.java).apply {
                    action = "eu.kanade.tachiyomi.SHOW_MANGA"
                    putExtra("manga", manga.id)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Logs the error, closes the reader and shows the error message; callers running off the UI
     * thread switch to the UI context first.
     */
    private fun showErrorAndExit(e: Throwable) {
        logcat(LogPriority.ERROR) { e.asLog() }
        finish()
        toast(e.message)
    }

    /**
     * Success shows a toast, while errors are only logged, with an empty log line when no
     * throwable is attached.
     */
    private fun onSaveImageResult(result: ReaderViewModel.SaveImageResult) {
        when (result) {
            is ReaderViewModel.SaveImageResult.Success -> {
                toast(MR.strings.picture_saved)
            }
            is ReaderViewModel.SaveImageResult.Error -> {
                logcat(LogPriority.ERROR) { result.error?.asLog().orEmpty() }
            }
        }
    }

    /**
     * Each cover result maps to its own message.
     */
    private fun showResultToast(result: ReaderViewModel.SetAsCoverResult) {
        val message = when (result) {
            ReaderViewModel.SetAsCoverResult.Success -> MR.strings.cover_updated
            ReaderViewModel.SetAsCoverResult.AddToLibraryFirst -> MR.strings.notification_first_add_to_library
            ReaderViewModel.SetAsCoverResult.Error -> MR.strings.notification_cover_update_failed
        }
        toast(message)
    }

    private fun showPageErrorToast(uri: Uri, page: ReaderPage) {
        toast(MR.strings.share_not_available)
    }

    /**
     * check throws IllegalStateException when canNavigateToMain is false, so callers must reach
     * this only where navigation is allowed. CLEAR_TOP with SINGLE_TOP reuses an existing
     * MainActivity, which receives option as its action.
     */
    private fun createIntent(option: String): Intent {
        check(restrictions.canNavigateToMain())
        return Intent(this, MainActivity::class.java)
            .setAction(option)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    }

    // --- Reading ads ---

    private fun createReadingAdTrigger(): ReadingAdTrigger {
        // Default prompt built from localized strings; resolveReadingAdTrigger receives it
        // together with the error reason.
        return ReadingAdTrigger(
            1,
            "READING_AD_REQUIRED",
            stringResource(MR.strings.reading_ad_title),
            stringResource(MR.strings.reading_ad_message),
            stringResource(MR.strings.reading_ad_vip_button),
            stringResource(MR.strings.reading_ad_watch_button),
            stringResource(MR.strings.reading_ad_cancel_button),
        )
    }

    /**
     * Offline, nothing is prompted. Unless the user watches an ad successfully, the method returns
     * without unlocking. After an ad, an unlock failure that carries an exception is toasted on
     * the UI thread, and a plain false result stays silent.
     */
    private suspend fun onReadingAdRequired(event: ReaderViewModel.Event.ReadingAdRequired) {
        if (!restrictions.isOnline()) return
        val trigger = resolveReadingAdTrigger(event.error.reason, createReadingAdTrigger())
        if (!awaitReadingAdPrompt(trigger)) return
        val result = viewModel.unlockChapter(event.chapterId)
        if (!result.getOrDefault(false)) {
            result.exceptionOrNull()?.let { e ->
                withUIContext { toast(e.message) }
            }
        }
    }

    /**
     * Used when the first load fails with a ReaderError while online. Declining the prompt, or an
     * ad that fails, closes the reader with the original error. After a successful ad,
     * startDownloaded is tried, and its own exception, if any, is shown instead.
     */
    private suspend fun handleErrorWithPrompt(error: ReaderError) {
        val trigger = resolveReadingAdTrigger(error.reason, createReadingAdTrigger())
        if (!awaitReadingAdPrompt(trigger)) {
            withUIContext { showErrorAndExit(error) }
            return
        }
        val result = viewModel.startDownloaded()
        if (result.getOrDefault(false)) return
        val e = result.exceptionOrNull() ?: error
        withUIContext { showErrorAndExit(e) }
    }

    /**
     * Shows the reading ad prompt and waits for the user's choice.
     * Returns true when reading may go on.
     */
    private suspend fun awaitReadingAdPrompt(trigger: ReadingAdTrigger): Boolean {
        // Offline mode never prompts and lets reading continue.
        if (!restrictions.isOnline()) return true
        val action = CompletableDeferred<AdPromptAction>()
        val prompt = ReadingAdPromptState(trigger, action)
        // On the UI thread, enqueueAdPrompt decides from dialogVisible whether the new prompt
        // shows. A prompt it replaces is completed with Cancel, so that prompt's waiting caller
        // returns false instead of suspending forever.
        val shown = withUIContext {
            val result = enqueueAdPrompt(dialogVisible, prompt)
            result.replaced?.action?.complete(AdPromptAction.Cancel)
            adPrompt = result.prompt
            result.shown
        }
        // A prompt that was not shown counts as declined.
        if (!shown) return false

        // Suspends until a dialog button, a replacement or resolveAdPrompt completes the deferred.
        // Only WatchAd goes on to the rewarded ad, and every other choice returns false.
        val adResult = when (action.await()) {
            AdPromptAction.WatchAd -> watchAdHandler.showRewardedAd(this)
            AdPromptAction.OpenVip,
            AdPromptAction.OpenInvite,
            AdPromptAction.Cancel,
            -> return false
        }
        // Ad failures are toasted with their message, or the generic unknown_error text, and the
        // result alone decides whether reading continues.
        adResult.exceptionOrNull()?.let { e ->
            withUIContext {
                toast(e.message ?: stringResource(MR.strings.unknown_error))
            }
        }
        return adResult.isSuccess
    }

    /**
     * resolvePendingAdPrompt decides what survives a refresh: a dismissed prompt is completed with
     * Cancel, the surviving prompt replaces adPrompt, and the VIP dialog visibility is taken from
     * the result.
     */
    private fun resolveAdPrompt() {
        if (!restrictions.isOnline()) return
        val resolution = resolvePendingAdPrompt(adPrompt)
        resolution.dismissed?.action?.complete(AdPromptAction.Cancel)
        adPrompt = resolution.prompt
        dialogVisible = resolution.showVipDialog
    }

    /**
     * Runs on resume and on every network change while online. downloadChecker.check must accept
     * the access granted by downloadQueue before startDownloaded runs on the main coroutine.
     * Success is reported and hides the VIP dialog, while any failure is reported as OtherFailure
     * and closes the reader.
     */
    private fun startDownloadedReading() {
        if (!restrictions.isOnline()) return
        val access = downloadQueue.requestAccess(DownloadFeature.ReadDownloaded)
        if (!downloadChecker.check(access)) return
        lifecycleScope.launch {
            val result = viewModel.startDownloaded()
            if (result.getOrDefault(false)) {
                downloadChecker.report(ReadDownloadedResult.Success)
                dialogVisible = false
                return@launch
            }
            val e = result.exceptionOrNull() ?: IllegalStateException("Unknown err")
            downloadChecker.report(ReadDownloadedResult.OtherFailure)
            showErrorAndExit(e)
        }
    }

    /**
     * Class that handles integration with the device display
     */
    private inner class DisplayController {

        /**
         * Dark gray used for theme 2, and for theme 3 in night mode.
         */
        private val backgroundColor = Color.rgb(32, 33, 37)

        /**
         * Collector for the brightness value, replaced each time customBrightness toggles.
         */
        private var brightnessJob: Job? = null

        /**
         * Each collector runs in the activity's lifecycleScope, so these preferences are applied
         * for the activity's lifetime and stop with it.
         */
        init {
            // Theme 0 is white, 2 is the dark gray, 3 follows night mode, and any other value is
            // black.
            readerPreferences.readerTheme().changes()
                .onEach { theme ->
                    binding.readerContainer.setBackgroundColor(
                        when (theme) {
                            0 -> Color.WHITE
                            2 -> backgroundColor
                            3 -> getDisplayBrightness()
                            else -> Color.BLACK
                        },
                    )
                }
                .launchIn(lifecycleScope)

            // Each displayProfile path is read and passed on by applyDisplayProfile.
            uiPreferences.displayProfile().changes()
                .onEach { applyDisplayProfile(it) }
                .launchIn(lifecycleScope)

            readerPreferences.customBrightness().changes()
                .onEach(::observeBrightness)
                .launchIn(lifecycleScope)

            readerPreferences.cutoutShort().changes()
                .onEach(::applyCutoutShort)
                .launchIn(lifecycleScope)

            readerPreferences.keepScreenOn().changes()
                .onEach(::setKeepScreenOn)
                .launchIn(lifecycleScope)

            // A change to either preference rereads both, so the layer matches the current pair.
            merge(readerPreferences.grayscale().changes(), readerPreferences.invertedColors().changes())
                .onEach {
                    applyLayerType(readerPreferences.grayscale().get(), readerPreferences.invertedColors().get())
                }
                .launchIn(lifecycleScope)

            // Fullscreen changes re-pad the current viewer through updateViewerInset.
            readerPreferences.fullscreen().changes()
                .onEach { updateViewerInset(it) }
                .launchIn(lifecycleScope)
        }

        /**
         * The previous value collector is cancelled first, so two collectors never write
         * brightness at once. When enabled, values are sampled every 100 ms, so a dragged slider
         * applies at most about ten updates per second. When disabled, brightness resets through
         * applyBrightness(0).
         */
        private fun observeBrightness(enabled: Boolean) {
            brightnessJob?.cancel()
            if (enabled) {
                brightnessJob = readerPreferences.customBrightnessValue().changes()
                    .sample(100)
                    .onEach(::applyBrightness)
                    .launchIn(lifecycleScope)
            } else {
                applyBrightness(0)
            }
        }

        /**
         * Returns the gray background in night mode, white otherwise.
         */
        private fun getDisplayBrightness(): Int {
            // Decided by baseContext's night mode.
            return if (baseContext.isNightMode()) backgroundColor else Color.WHITE
        }

        /**
         * Creates a paint that optionally turns the image gray and inverts its colors.
         */
        private fun createColorFilterPaint(grayscale: Boolean, invertedColors: Boolean): Paint {
            val paint = Paint()
            val cm = ColorMatrix()

            // Saturation 0 turns the image gray before any inversion concatenated after it.
            if (grayscale) {
                cm.setSaturation(0f)
            }

            if (invertedColors) {
                // Each color channel becomes 255 minus itself and alpha is kept, so a red value of
                // 200 becomes 55; postConcat applies this after the grayscale step.
                val negative = ColorMatrix(
                    floatArrayOf(
                        -1f, 0f, 0f, 0f, 255f,
                        0f, -1f, 0f, 0f, 255f,
                        0f, 0f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f,
                    ),
                )
                cm.postConcat(negative)
            }

            paint.colorFilter = ColorMatrixColorFilter(cm)
            return paint
        }

        /**
         * Sets the screen brightness. Positive values are a percentage, negative values
         * use the minimum brightness and 0 restores the system default.
         */
        private fun applyBrightness(value: Int) {
            val readerBrightness = when {
                // For example, 40 gives 0.4, any negative value gives 0.01, and 0 gives
                // BRIGHTNESS_OVERRIDE_NONE, which hands control back to the system brightness.
                value > 0 -> value / 100f
                value < 0 -> 0.01f
                else -> WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            }
            // Reassigning window.attributes applies the new brightness to the window.
            window.attributes = window.attributes.apply { screenBrightness = readerBrightness }

            // The view model receives the raw value, not the converted fraction.
            viewModel.setBrightness(value)
        }

        /**
         * Sets the display profile to [path].
         */
        private fun applyDisplayProfile(path: String) {
            // A null file, or one that does not exist, is ignored and nothing is set.
            val file = UniFile.fromUri(baseContext, Uri.parse(path))
            if (file != null && file.exists()) {
                // use closes both streams even if copying fails, and the whole file is held in
                // memory before ErrorCopy.setProfile receives it.
                val inputStream = file.openInputStream()
                val outputStream = ByteArrayOutputStream()
                inputStream.use { input ->
                    outputStream.use { output ->
                        input.copyTo(output)
                    }
                }
                val data = outputStream.toByteArray()
                ErrorCopy.setProfile(data)
            }
        }

        private fun setKeepScreenOn(enabled: Boolean) {
            // FLAG_KEEP_SCREEN_ON keeps the display awake only while this window is visible.
            if (enabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        /**
         * Applies the grayscale and inverted colors filters to the viewer container.
         */
        private fun applyLayerType(grayscale: Boolean, invertedColors: Boolean) {
            // With neither filter on, the paint is null and the hardware layer draws without a
            // filter.
            val paint = if (grayscale || invertedColors) createColorFilterPaint(grayscale, invertedColors) else null
            binding.viewerContainer.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }

        /**
         * Sets whether content may be drawn into the display cutout area.
         */
        private fun applyCutoutShort(enabled: Boolean) {
            // Display cutout modes exist only from Android 9.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

            window.attributes.layoutInDisplayCutoutMode = when (enabled) {
                true -> WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                false -> WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
            }

            // setFullscreen then reapplies bar visibility for the current menu state.
            setFullscreen(viewModel.viewState.value.isMenuVisible)
        }
    }

    /**
     * Only WatchAd lets awaitReadingAdPrompt continue to the rewarded ad; OpenVip, OpenInvite and
     * Cancel all make it return false.
     */
    private enum class AdPromptAction {
        WatchAd,
        OpenVip,
        OpenInvite,
        Cancel,
    }

    /**
     * Pairs the trigger shown in the dialog with the deferred that resumes the waiting caller.
     * CompletableDeferred keeps only the first completion, so a later Cancel after a button press
     * is ignored.
     */
    private data class ReadingAdPromptState(
        val trigger: ReadingAdTrigger,
        val action: CompletableDeferred<AdPromptAction>,
    )
}
