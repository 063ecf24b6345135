/*
 * Runs the app's root activity: it sets up storage-access prompting, gathers startup promotions
 * and announcements, and hosts the Compose navigation tree rooted at HomeScreen. onCreate seeds
 * three MutableStateFlows from prefetched results, or from background loads when the prefetch is
 * still pending. MainContent collects those flows and shows the promotion, the announcement, the
 * poll and the storage prompt in a fixed order of precedence. Each dialog's dismiss callback
 * clears its flow, which lets the next dialog appear. The launch intent and every later new intent
 * are routed through handleIntent, which pops to root and pushes a screen or switches HomeScreen
 * tabs. The navigator field is filled once the Navigator composes, and onProvideAssistContent
 * reads it.
 */
package eu.kanade.tachiyomi.ui.main

import account.AccountManager
import account.isSignedIn
import account.membership
import android.Manifest
import android.app.SearchManager
import android.app.assist.AssistContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.core.net.toUri
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import app.model.Announcement
import api.AnnouncementRepository
import api.InteractiveAnnouncement
import api.InteractiveAnnouncementRequest
import base.BasePreferences
import cache.ContentCache
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import concurrency.launchIO
import eu.kanade.presentation.components.AppStateBanners
import eu.kanade.presentation.components.DownloadedOnlyBannerBackgroundColor
import eu.kanade.presentation.components.IncognitoModeBannerBackgroundColor
import eu.kanade.presentation.components.IndexingBannerBackgroundColor
import eu.kanade.presentation.components.PromotionDialog
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.AdsInitializer
import eu.kanade.tachiyomi.data.ads.AdsManager
import eu.kanade.tachiyomi.data.download.DownloadCache
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.data.user.UserInfo
import eu.kanade.tachiyomi.ui.ads.AdBanner
import eu.kanade.tachiyomi.ui.announcement.LaunchAnnouncementDialog
import eu.kanade.tachiyomi.ui.announcement.LaunchPollDialog
import eu.kanade.tachiyomi.ui.base.activity.BaseActivity
import eu.kanade.tachiyomi.ui.browse.source.globalsearch.GlobalSearchScreen
import eu.kanade.tachiyomi.ui.deeplink.DeepLink
import eu.kanade.tachiyomi.ui.deeplink.DeepLinkParser
import eu.kanade.tachiyomi.ui.deeplink.DeepLinkScreen
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.profile.invite.InviteCodeScreen
import eu.kanade.tachiyomi.ui.profile.vip.VipOrderStatusParams
import eu.kanade.tachiyomi.ui.profile.vip.VipOrderStatusScreen
import eu.kanade.tachiyomi.ui.profile.vip.VipPurchaseScreen
import eu.kanade.tachiyomi.util.system.isNavigationBarNeedsScrim
import eu.kanade.tachiyomi.util.view.setComposeContent
import files.StorageManager
import incognito.IncognitoState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.logcat
import material.Scaffold
import prefetch.AnnouncementPrefetch
import prefetch.AnnouncementPrefetchResult
import prefetch.PromotionPrefetch
import prefetch.PromotionPrefetchResult
import preference.collectAsState
import progress.ProgressTracker
import promotion.Promotion
import screens.AssistContentScreen
import screens.LocalRootNavigator
import screens.ScreenTransition
import settings.CachePreferences
import startup.StartupTracker
import storage.AllFilesAccessIntent
import storage.StorageAccessCoordinator
import storage.StorageAccessState
import storage.StoragePermissionChecker
import storage.resolveStorageAccessState
import target.TargetScreen
import ui.storage.StorageAccessDialog
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.injectLazy

class MainActivity : BaseActivity() {

    companion object

    private val cachePreferences: CachePreferences by injectLazy()
    private val basePreferences: BasePreferences by injectLazy()
    private val downloadCache: DownloadCache by injectLazy()
    private val contentCache: ContentCache by injectLazy()
    private val incognitoState: IncognitoState by injectLazy()
    internal val announcementRepository: AnnouncementRepository by injectLazy()
    private val progressTracker: ProgressTracker by injectLazy()
    private val adsManager: AdsManager by injectLazy()
    private val storageManager: StorageManager by injectLazy()

    /**
     * True while the storage access dialog should be visible. onCreate seeds it from the
     * coordinator, and handleStorageAccess and resetStorageState clear it.
     */
    private val storagePermissionFlow = MutableStateFlow(false)
    private val storagePermissionChecker: StoragePermissionChecker by injectLazy()

    /**
     * Created in onCreate because its callbacks point back at this activity; onResume checks
     * isInitialized before touching it.
     */
    private lateinit var storageAccessCoordinator: StorageAccessCoordinator

    /**
     * Null until the Navigator first composes and its LaunchedEffect stores it;
     * onProvideAssistContent tolerates the null.
     */
    private var navigator: Navigator? = null

    /**
     * Both launchers are registered as field initializers, because registerForActivityResult must
     * be called before the activity is started. Each one re-runs the access check once the user
     * returns from the permission dialog or the settings screen.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) {
        requestStorageAccess()
    }
    private val storageSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        requestStorageAccess()
    }
    /**
     * Startup content waiting to be shown; null means nothing to show, and each dialog's dismiss
     * callback resets its flow to null.
     */
    private val promoFlow = MutableStateFlow<Promotion?>(null)
    private val dialogFlow = MutableStateFlow<Announcement?>(null)
    private val announcementFlow = MutableStateFlow<InteractiveAnnouncement?>(null)

    init {
        // Registration happens at construction time, before onCreate runs.
        registerActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Computed before super.onCreate; a null bundle means a fresh start rather than a
        // recreation. One-time work is gated on it: announcements, the cache clear, the splash ad
        // and handling the launch intent.
        val isFirstLaunch = savedInstanceState == null
        super.onCreate(savedInstanceState)

        // The coordinator receives handleStorageAccess and a storageManager refresh as callbacks,
        // plus the permission checker it consults.
        storageAccessCoordinator = StorageAccessCoordinator(
            ::handleStorageAccess,
            { storageManager.refresh() },
            storagePermissionChecker,
        )
        val startupFlag = StartupTracker.consume()

        // If other activities sit below this one in the task, this instance finishes at once and
        // skips all setup below, including setComposeContent.
        if (!isTaskRoot) {
            logcat(LogPriority.WARN) {
                "MainActivity.finish: not task root (action=${intent.action} categories=${intent.categories})"
            }
            finish()
            return
        }

        storageAccessCoordinator.start()
        storagePermissionFlow.value = storageAccessCoordinator.shouldShowPrompt()
        // Runs on every creation, including recreations. A Ready result is applied synchronously;
        // a Pending one loads on the IO dispatcher. A null load result simply leaves no promotion
        // to show.
        when (val s = PromotionPrefetch.consume()) {
            is PromotionPrefetchResult.Ready -> {
                promoFlow.value = s.promotion()
            }

            PromotionPrefetchResult.Pending -> {
                lifecycleScope.launch {
                    // 后台线程获取
                    promoFlow.value = withContext(Dispatchers.IO) { PromotionPrefetch.load() }
                }
            }
        }

        if (isFirstLaunch) {
            // On the Ready path the prefetched values are used as given. On the Pending path a
            // failed fetch is swallowed by runCatching, so both flows stay null.
            when (val s = AnnouncementPrefetch.consume()) {
                is AnnouncementPrefetchResult.Ready -> {
                    dialogFlow.value = s.announcement()
                    announcementFlow.value = s.interactiveAnnouncement()
                }
                AnnouncementPrefetchResult.Pending -> {
                    lifecycleScope.launch {
                        // 后台线程获取
                        val response = runCatching {
                            withContext(Dispatchers.IO) { announcementRepository.fetchAnnouncements() }
                        }.getOrNull()
                        if (response != null) {
                            // Items with an id of 0 or less count as absent; for example, an
                            // announcement with id 0 becomes null and no dialog is shown.
                            dialogFlow.value = response.announcement()?.takeIf { it.id() > 0L }
                            announcementFlow.value = response.interactiveAnnouncement()?.takeIf { it.id() > 0L }
                        }
                    }
                }
            }
        }

        // Content is set after the flows are seeded, so already-ready dialogs can appear on the
        // first composed frame.
        setComposeContent {
            MainContent(startupFlag, isFirstLaunch)
        }

        // The clear runs through launchIO so cache deletion stays off the main thread.
        if (isFirstLaunch && cachePreferences.autoClearOnLaunch().get()) {
            lifecycleScope.launchIO {
                contentCache.clear()
            }
        }
        // 启动广告
        if (isFirstLaunch) {
            // show is called in the same coroutine only after initialize returns, so the splash
            // unit is requested after the ads SDK setup step.
            lifecycleScope.launch {
                AdsInitializer.initialize(this@MainActivity)
                val cfg = AdConfig.splashAdUnitId()
                adsManager.show(this@MainActivity, cfg)
            }
        }
    }

    @Composable
    internal fun MainContent(startupFlag: Boolean, isLaunch: Boolean) {
        val context = LocalContext.current
        val showStoragePrompt by storagePermissionFlow.collectAsState()
        // Held as local Compose state seeded from the current value; the subscription at the
        // Navigator level keeps it updated.
        var incognito by remember { mutableStateOf(incognitoState.isEnabled()) }
        val downloadOnly by basePreferences.downloadedOnly().collectAsState()
        val indexing by downloadCache.isIndexing().collectAsState()

        val useSystemTheme = isSystemInDarkTheme()
        // Banner colour precedence is indexing, then downloaded-only, then incognito. For example,
        // downloadOnly and incognito both true give the downloaded-only colour.
        val backgroundColor = when {
            indexing -> IndexingBannerBackgroundColor
            downloadOnly -> DownloadedOnlyBannerBackgroundColor
            incognito -> IncognitoModeBannerBackgroundColor
            else -> MaterialTheme.colorScheme.surface
        }
        // Re-applies edge-to-edge whenever the theme or banner colour changes. The status bar uses
        // the light style, with dark icons, when the banner colour's luminance is above 0.5. The
        // navigation bar instead follows the system dark-theme setting. The light style uses a
        // transparent scrim in light mode and black in dark mode; the dark style uses a
        // transparent scrim.
        LaunchedEffect(useSystemTheme, backgroundColor) {
            val lightStyle =
                SystemBarStyle.light(
                    0,
                    android.graphics.Color.BLACK,
                )
            val darkStyle =
                SystemBarStyle.dark(
                    0,
                )
            enableEdgeToEdge(
                if (backgroundColor.luminance() > 0.5) lightStyle else darkStyle,
                if (useSystemTheme) darkStyle else lightStyle,
            )
        }

        // disposeSteps disposes a screen's state when it is popped, while nested navigators are
        // left undisposed.
        Navigator(
            screen = HomeScreen,
            disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false, disposeSteps = true),
        ) { navigator ->
            LaunchedEffect(navigator) {
                this@MainActivity.navigator = navigator
                // Only a fresh launch replays the starting intent, so recreation does not navigate
                // again.
                if (isLaunch) {
                    handleIntent(intent, navigator)
                }
            }
            LaunchedEffect(Unit) {
                incognitoState.subscribe().collect { incognito = it }
            }

            val insets = WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal)
            // derivedStateOf only triggers recomposition when the boolean flips, not on every
            // stack change; the banner shows on any top screen other than HomeScreen.
            val showAdBanner by remember(navigator) {
                derivedStateOf { navigator.lastItem != HomeScreen }
            }
            Scaffold(
                topBar = {
                    AppStateBanners(
                        downloadOnly,
                        incognito,
                        indexing,
                        Modifier.windowInsetsPadding(insets),
                    )
                },
                bottomBar = {
                    if (showAdBanner) {
                        AdBanner(Modifier.windowInsetsPadding(insets))
                    }
                },
                contentWindowInsets = insets,
            ) { contentPadding ->
                CompositionLocalProvider(LocalRootNavigator provides navigator) {
                    Box {
                        // The content padding is consumed here, so nested screens do not apply the
                        // same insets a second time.
                        ScreenTransition(
                            navigator,
                            Modifier
                                .padding(contentPadding)
                                .consumeWindowInsets(contentPadding),
                        )

                        // Scrim behind the navigation bar where the system does not draw one
                        if (remember { isNavigationBarNeedsScrim() }) {
                            Spacer(
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .fillMaxWidth()
                                    .windowInsetsBottomHeight(WindowInsets.navigationBars)
                                    .alpha(0.8f)
                                    .background(MaterialTheme.colorScheme.surfaceContainer),
                            )
                        }
                    }
                }
            }

            // The first emitted value is skipped, so only later changes count. Whenever incognito
            // switches off, the stack returns to the root screen.
            LaunchedEffect(Unit) {
                incognitoState.subscribe()
                    .drop(1)
                    .filter { !it }
                    .collect { navigator.popUntilRoot() }
            }

            // Listening is set up inside the Navigator content, so later intents always reach the
            // same navigator instance.
            HandleOnNewIntent(context, navigator)
        }

        LaunchedEffect(Unit) {
            logcat { "Main content composed" }
        }

        val dialogs by dialogFlow.collectAsState()
        val announcement by announcementFlow.collectAsState()
        val promo by promoFlow.collectAsState()

        // Only one of the startup dialogs is shown at a time; a promotion takes precedence
        val displayDialogs = if (promo == null) dialogs else null
        if (displayDialogs != null) {
            // A missing user id falls back to 0, so the shown state for signed-out users is keyed
            // by the pair (id, 0).
            val userId = displayDialogs.userId() ?: 0L
            val alreadyShown = progressTracker.isShown(displayDialogs.id(), userId)

            // Passes whether the announcement is still unseen. Dismissal records it as shown and
            // clears the flow, which unblocks the poll and the storage prompt.
            LaunchAnnouncementDialog(displayDialogs, !alreadyShown) {
                progressTracker.markShown(displayDialogs.id(), userId)
                dialogFlow.value = null
            }
        }

        // The poll waits until no promotion or announcement is pending, so at most one of these
        // three dialogs is composed at a time.
        val displayAnnouncement = if (promo == null && dialogs == null) announcement else null
        if (displayAnnouncement != null) {
            val userName = remember(context) { UserInfo.userName(context) }

            // An impression is recorded when the poll is displayed. Submitting records the
            // impression again first; getOrThrow makes a failed impression abort the submission
            // inside runCatching, so answers are only sent after a successful join.
            LaunchPollDialog(
                displayAnnouncement,
                { recordPollImpression(displayAnnouncement, userName) },
                { selections ->
                    runCatching {
                        recordPollImpression(displayAnnouncement, userName).getOrThrow()
                        withContext(Dispatchers.IO) {
                            announcementRepository.submitAnswers(displayAnnouncement.id(), userName, selections)
                        }
                    }
                },
                {
                    announcementFlow.value = null
                },
            )
        }

        val currentPromo = promo
        if (currentPromo != null) {
            PromotionDialog(currentPromo) {
                promoFlow.value = null
            }
        }

        // The storage prompt waits for the promotion and the announcement but not for the poll, so
        // the poll and the prompt can both appear.
        if (showStoragePrompt && displayDialogs == null && currentPromo == null) {
            StorageAccessDialog(onDismiss = ::resetStorageState, onGrantAccess = ::handleStorageAccess)
        }
    }

    @Composable
    private fun HandleOnNewIntent(context: Context, navigator: Navigator) {
        // callbackFlow ties the new-intent listener to this effect: awaitClose removes it when the
        // effect leaves composition. LocalContext is this activity, which makes the cast hold.
        LaunchedEffect(Unit) {
            callbackFlow {
                val componentActivity = context as ComponentActivity
                val consumer = Consumer<Intent> { trySend(it) }
                componentActivity.addOnNewIntentListener(consumer)
                awaitClose { componentActivity.removeOnNewIntentListener(consumer) }
            }.collectLatest { handleIntent(it, navigator) }
        }
    }

    private fun requestStorageAccess() = storageAccessCoordinator.recheckAccess()

    /**
     * The prompt is hidden before branching. A granted state is reported straight away; otherwise
     * the coordinator is told a request is in flight. Then either the legacy
     * WRITE_EXTERNAL_STORAGE permission is requested or the all-files settings screen is opened,
     * and both launchers come back through requestStorageAccess.
     */
    private fun handleStorageAccess() {
        storageAccessCoordinator.dismissPrompt()
        storagePermissionFlow.value = false
        when (resolveStorageAccessState(this)) {
            StorageAccessState.Granted -> {
                storageAccessCoordinator.onAccessGranted()
            }

            StorageAccessState.RequestLegacyPermission -> {
                storageAccessCoordinator.onAccessRequested()
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            StorageAccessState.RequestAllFilesAccess -> {
                storageAccessCoordinator.onAccessRequested()
                storageSettingsLauncher.launch(AllFilesAccessIntent.build(this))
            }
        }
    }

    /**
     * Wraps the join call, run on the IO dispatcher, in a Result, so callers decide whether a
     * failure matters; the display callback ignores it.
     */
    private suspend fun recordPollImpression(poll: InteractiveAnnouncement, userName: String): Result<Unit> =
        runCatching {
            withContext(Dispatchers.IO) {
                announcementRepository.join(poll.id(), InteractiveAnnouncementRequest(userName, poll.code()))
            }
        }

    override fun onResume() {
        super.onResume()

        // Re-checks access on return to the foreground only when the coordinator asks for it,
        // which covers permission changes made outside the launchers.
        if (::storageAccessCoordinator.isInitialized && storageAccessCoordinator.shouldRecheckOnResume()) {
            requestStorageAccess()
        }
    }

    /**
     * Used as the storage dialog's dismiss action: it hides the prompt without requesting
     * anything.
     */
    internal fun resetStorageState() {
        storageAccessCoordinator.dismissPrompt()
        storagePermissionFlow.value = false
    }

    /**
     * Returns false for unrecognised actions and for SHOW_MANGA without extras, and true
     * otherwise. The notification is dismissed before the action is inspected; -1 means the intent
     * came from no notification, and a missing groupId defaults to 0.
     */
    private fun handleIntent(intent: Intent, navigator: Navigator): Boolean {
        val notificationId = intent.getIntExtra("notificationId", -1)
        if (notificationId > -1) {
            NotificationReceiver.dismissNotification(
                applicationContext,
                notificationId,
                intent.getIntExtra("groupId", 0),
            )
        }

        val shortcutAction = intent.action
        // A non-null result is the HomeScreen tab to open; null means navigation already happened
        // here or nothing is needed.
        val pendingAction = when (shortcutAction) {
            "eu.kanade.tachiyomi.SHOW_RECENTLY_READ" -> HomeScreen.Tab.History

            "eu.kanade.tachiyomi.SHOW_CATALOGUES" -> HomeScreen.Tab.Browse

            "eu.kanade.tachiyomi.SHOW_LIBRARY" -> HomeScreen.Tab.Library()

            Intent.ACTION_MAIN -> null

            // Sign-in state is passed to the parser. Each recognised link resets the stack to root
            // and pushes its screen; an unparseable link is ignored.
            Intent.ACTION_VIEW -> {
                val signedIn = Injekt.get<AccountManager>().state().value.isSignedIn()
                when (val deep = DeepLinkParser.parse(intent.dataString, signedIn)) {
                    is DeepLink.Vip -> resetAndPush(navigator, VipOrderStatusScreen(VipOrderStatusParams(orderNo = deep.value())))
                    is DeepLink.Invite -> resetAndPush(navigator, InviteCodeScreen(deep.value()))
                    is DeepLink.Target -> resetAndPush(navigator, TargetScreen(deep.value()))
                    null -> Unit
                }
                null
            }

            "eu.kanade.tachiyomi.SEARCH" -> {
                val query = intent.getStringExtra("query")
                // A missing or empty query leaves the stack untouched.
                if (!query.isNullOrEmpty()) {
                    navigator.popUntilRoot()
                    navigator.push(GlobalSearchScreen(query))
                }
                null
            }

            "com.google.android.gms.actions.SEARCH_ACTION",
            Intent.ACTION_SEARCH,
            -> {
                // SearchManager.QUERY is read first, with EXTRA_TEXT as the fallback. Matches go
                // to DeepLinkScreen rather than GlobalSearchScreen.
                val query = intent.getStringExtra(SearchManager.QUERY)
                    ?: intent.getStringExtra(Intent.EXTRA_TEXT)
                if (!query.isNullOrEmpty()) {
                    navigator.popUntilRoot()
                    navigator.push(DeepLinkScreen(query))
                }
                null
            }

            "eu.kanade.tachiyomi.SHOW_DOWNLOADS" -> {
                navigator.popUntilRoot()
                HomeScreen.Tab.More(true)
            }

            "eu.kanade.tachiyomi.OPEN_VIP" -> {
                navigator.popUntilRoot()
                // The stack is always reset, but VipPurchaseScreen is pushed only for a VIP
                // membership that is active. A null membership yields no push.
                val upgrade = Injekt.get<AccountManager>().state().value.membership()
                if (upgrade?.isVip() == true && upgrade.isActive()) navigator.push(VipPurchaseScreen)
                null
            }

            "eu.kanade.tachiyomi.SHOW_RECENTLY_UPDATED" -> HomeScreen.Tab.Updates

            "eu.kanade.tachiyomi.SHOW_MANGA" -> {
                // Without extras the method returns false before popping anything. Bundle.getLong
                // yields 0 for a missing key, so a missing "manga" entry gives Library(0).
                val extras = intent.extras ?: return false
                val mangaId = extras.getLong("manga")
                navigator.popUntilRoot()
                HomeScreen.Tab.Library(mangaId)
            }

            "eu.kanade.tachiyomi.EXTENSIONS" -> HomeScreen.Tab.Browse

            // An intent with no action counts as handled and does nothing.
            null -> null

            else -> return false
        }

        if (pendingAction != null) {
            // The tab switch is launched on lifecycleScope, so it runs after handleIntent returns.
            lifecycleScope.launch {
                HomeScreen.openTab(pendingAction)
            }
        }
        return true
    }

    private fun resetAndPush(navigator: Navigator, screen: Screen) {
        navigator.popUntilRoot()
        navigator.push(screen)
    }

    /**
     * Only a top screen that implements AssistContentScreen and supplies a URL adds a web URI;
     * otherwise outContent keeps whatever super filled in.
     */
    override fun onProvideAssistContent(outContent: AssistContent) {
        super.onProvideAssistContent(outContent)
        val current = navigator?.lastItem
        if (current is AssistContentScreen) {
            current.onProvideAssistUrl()?.let {
                outContent.webUri = it.toUri()
            }
        }
    }
}
