package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.DropdownHost
import components.ModalBottomSheetAnchors
import components.TopBarScaffold
import eu.kanade.tachiyomi.data.ads.AdSettings
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.ads.PreloadTakuFeedAds
import eu.kanade.tachiyomi.ui.ads.rememberShouldShowTakuDisplayAds
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import i18n.stringResource
import material.ExtendedFloatingActionButton
import app.model.CommunityPost
import model.CommunityThread
import app.model.MangaBookmark
import repository.CommunityRepository
import repository.LinkedMangaRepository
import repository.MangaRepository
import resources.StringKeys
import app.presentation.util.CommunityScreenBase
import util.isScrollingUp
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class ThreadScreen(
    private val threadId: String,
    private val boardId: String? = null,
    private val targetReplyId: String? = null,
    private val focusedReplyJson: String? = null,
    private val initialThreadJson: String? = null,
) : CommunityScreenBase() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // A blank or malformed initialThreadJson yields null instead of throwing, so the screen
        // falls back to loading the thread by id.
        val initialThread = remember(initialThreadJson) {
            initialThreadJson
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { CommunityJson.json.decodeFromString<CommunityThread>(it) }.getOrNull() }
        }
        // Same fallback as above: a focused reply that fails to decode is dropped rather than
        // crashing the screen.
        val focusedReply = remember(focusedReplyJson) {
            focusedReplyJson
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { CommunityJson.json.decodeFromString<CommunityPost>(it) }.getOrNull() }
        }
        // The tag includes the target reply, so opening the same thread aimed at a different reply
        // gets its own screen model. A null target becomes an empty suffix.
        val screenModel = rememberScreenModel(
            tag = "community_thread_detail_${threadId}_${targetReplyId.orEmpty()}",
        ) {
            ThreadScreenModel(
                threadId = getThreadId(),
                initialThread = initialThread,
                initialPost = focusedReply,
            )
        }
        val state = screenModel.state.collectAsState()

        // Image overlay for reply thumbnails
        val replyImagesScreenModel = rememberScreenModel(tag = "reply_images_${threadId}") {
            CommunityReplyImagesScreenModel()
        }
        val imageState = replyImagesScreenModel.state.collectAsState()

        val listState = rememberLazyListState()
        val shouldShowAds = rememberShouldShowTakuDisplayAds()
        val adInterval = remember { AdSettings.communityFeedRepeatableAdIntervalPosts() }
        PreloadTakuFeedAds(shouldShowAds)

        // Reply targeting and highlighting, reset whenever the target reply changes
        val targetedPostId = remember(targetReplyId) { mutableStateOf(targetReplyId) }
        // This copy is consumed and set to null once the scroll succeeds, while targetedPostId
        // keeps the id for highlighting.
        val scrollToTitle = remember(targetReplyId) { mutableStateOf(targetReplyId) }
        val showHighlight = remember(targetReplyId) { mutableStateOf(true) }
        val showOptions = remember { mutableStateOf(false) }
        val showConfirmDialog = remember { mutableStateOf(false) }

        val linkedMangaMenu = remember { mutableStateOf<String?>(null) }
        val openMangaOverlay = remember { mutableStateOf(false) }
        val submitRefreshOverlay = remember { mutableStateOf(false) }
        val toastOverlay = remember { mutableStateOf(false) }
        val communityRepository = remember { Injekt.get<CommunityRepository>() }
        val linkedMangaRepository = remember { Injekt.get<LinkedMangaRepository>() }
        val mangaRepository = remember { Injekt.get<MangaRepository>() }
        val refreshStrings = RemoteAction(
            stringResource(StringKeys.refreshLabel),
            stringResource(StringKeys.mangaRefreshLabel),
            stringResource(StringKeys.openMangaLabel),
            stringResource(StringKeys.libraryLabel),
        )
        val coroutineScope = rememberCoroutineScope()
        // Only the store is remembered. The auth state is read again on every recomposition, so a
        // sign-in or sign-out is picked up.
        val currentUserProfile = remember { Injekt.get<UserSessionStore>() }.getAuthState()
        val currentUsername = currentUserProfile?.username
            ?.takeIf { it.isNotBlank() }

        val boardBadgeIds = remember { mutableStateOf(emptyList<String>()) }
        val boardStickyThreadIds = remember { mutableStateOf(emptyList<String>()) }
        // This reruns when the submit flag changes. Ids are copied only after the fetch below
        // clears the flag, and only once a thread is loaded.
        LaunchedEffect(readFlag(submitRefreshOverlay)) {
            if (readFlag(submitRefreshOverlay) || readState(state).thread == null) return@LaunchedEffect
            boardStickyThreadIds.value = boardBadgeIds.value
        }

        LaunchedEffect(getFlagState(openMangaOverlay)) {
            if (!getFlagState(openMangaOverlay)) return@LaunchedEffect
            // The flag is raised around the fetch so the copy effect above skips the intermediate
            // state.
            submitRefreshOverlay.value = true
            // A failed fetch leaves an empty list rather than surfacing an error.
            boardBadgeIds.value = runCatching { communityRepository.getBoardIds() }.getOrDefault(emptyList())
            submitRefreshOverlay.value = false
        }

        LaunchedEffect(readState(state).closeRequested) {
            // Only an explicit true pops the screen. Null or false leaves it open.
            if (readState(state).closeRequested == true) {
                navigator.pop()
            }
        }

        // Loads the next page once the end of the list becomes visible
        LaunchedEffect(listState) {
            snapshotFlow { listState.layoutInfo }
                .collect { info ->
                    val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: return@collect
                    // Example: with 20 items, a visible index of 19 triggers loading. This fires
                    // on every layout change while the last item is visible, so loadMore can be
                    // called repeatedly. An empty layout returns early without loading.
                    if (lastVisible >= info.totalItemsCount - 1) {
                        screenModel.loadMore()
                    }
                }
        }

        // Scroll to the target reply
        LaunchedEffect(readState(state).posts, readState(state).completedPages, getStringValue(scrollToTitle)) {
            val targetId = getStringValue(scrollToTitle) ?: return@LaunchedEffect
            if (readState(state).posts.isEmpty()) return@LaunchedEffect
            val index = screenModel.indexOfPost(targetId)
            // The target is not loaded yet. The effect stays armed and retries when the next page
            // changes the keys.
            if (index < 0) return@LaunchedEffect
            listState.scrollToItem(index)
            // The highlight target is set only after a successful scroll, so a reply that never
            // loads is never highlighted.
            targetedPostId.value = targetId
            scrollToTitle.value = null
        }

        // Highlight the targeted reply
        LaunchedEffect(readText(targetedPostId)) {
            showHighlight.value = readText(targetedPostId) != null
        }

        val snackbarHostState = remember { SnackbarHostState() }

        LaunchedEffect(readState(state).replyId) {
            val message = readState(state).replyId ?: return@LaunchedEffect
            // showSnackbar suspends until the snackbar is dismissed, so the message is cleared
            // only afterwards. Clearing resets the key, so the same message can trigger again
            // later.
            snackbarHostState.showSnackbar(message)
            screenModel.clearMessage()
        }

        LaunchedEffect(readState(state).newestPostId) {
            val message = readState(state).newestPostId ?: return@LaunchedEffect
            snackbarHostState.showSnackbar(message)
            // Same ordering as above: the error stays set until its snackbar has been dismissed.
            screenModel.clearError()
        }

        val onOpenLinked = { linked: MangaBookmark ->
            onLinkedLaunch(
                coroutineScope,
                toastOverlay,
                linkedMangaRepository,
                mangaRepository,
                refreshStrings,
                navigator,
                snackbarHostState,
                linked,
            )
        }

        if (readOverlayFlag(showConfirmDialog)) {
            AlertDialog(
                onDismissRequest = { hideDialog(showConfirmDialog) },
                confirmButton = { ThreadActionButton(screenModel, showConfirmDialog) },
                dismissButton = { RetryButton(showConfirmDialog) },
                title = ThreadPlaceholders.confirmDialogTitle,
                text = ThreadPlaceholders.confirmDialogText,
            )
        }

        getSortOrder(linkedMangaMenu)?.let { selected ->
            AlertDialog(
                onDismissRequest = { clearError(linkedMangaMenu) },
                confirmButton = { SubmitButton(screenModel, selected, linkedMangaMenu) },
                dismissButton = { CancelButton(linkedMangaMenu) },
                title = ThreadPlaceholders.menuDialogTitle,
                text = ThreadPlaceholders.menuDialogText,
            )
        }

        val thread = readState(state).thread
        // The thread's author is matched against the signed-in user's name
        val isThreadAuthor = currentUsername != null && thread?.author?.username == currentUsername
        // Moderation controls appear for the thread author or when the state flags the viewer as
        // always highlighted.
        val canModerate = readState(state).alwaysHighlighted || isThreadAuthor

        Box(modifier = Modifier.fillMaxSize()) {
            if (getFlag(toastOverlay)) {
                LinkedMangaLoadingDialog()
            }

            // Threads without a linked manga title fall back to the generic thread title.
            val title = thread?.linkedMangaTitle
                ?: stringResource(StringKeys.threadTitle)

            TopBarScaffold(
                title = title,
                navigateUp = { popBack(navigator) },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                actions = ThreadPlaceholders.topBarActions,
                content = { contentPadding ->
                    ThreadBody(
                        screenModel,
                        state,
                        listState,
                        thread,
                        navigator,
                        onOpenLinked,
                        canModerate,
                        targetedPostId,
                        showHighlight,
                        currentUsername,
                        shouldShowAds,
                        showOptions,
                        showConfirmDialog,
                        adInterval,
                        linkedMangaMenu,
                        openMangaOverlay,
                        contentPadding,
                    )
                },
            )

            // Archived threads get no floating action button. Otherwise it expands only while the
            // list is scrolling up.
            if (!readState(state).isArchived) {
                val expanded = listState.isScrollingUp()
                ExtendedFloatingActionButton(
                    ThreadPlaceholders.fabText,
                    ThreadPlaceholders.fabIcon,
                    { markReadFlag(openMangaOverlay) },
                    Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 16.dp),
                    expanded,
                )
            }

            ModalBottomSheetAnchors(
                getFlagState(openMangaOverlay),
                {
                    onDismissSheet(
                        replyImagesScreenModel,
                        screenModel,
                        state,
                        imageState,
                        openMangaOverlay,
                        submitRefreshOverlay,
                    )
                },
            ) {
                bottomSheetContent(
                    submitRefreshOverlay,
                    replyImagesScreenModel,
                    this@ThreadScreen,
                    screenModel,
                    state,
                    boardBadgeIds,
                    boardStickyThreadIds,
                    navigator,
                    imageState,
                    openMangaOverlay,
                    this,
                )
            }

            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            )
            // This sits last in the Box so the dropdown draws above the scaffold, the sheet and
            // the snackbar.
            DropdownHost(readState(state).dropdownMain)
        }
    }
}
