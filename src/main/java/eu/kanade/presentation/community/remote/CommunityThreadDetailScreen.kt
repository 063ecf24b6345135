/*
 * Shows one community thread with its paged replies and a bottom sheet for writing a reply with
 * images and linked library manga. Content builds two screen models: ThreadScreenModel holds the
 * thread, replies and reply form, and CommunityReplyImagesScreenModel holds the uploads. It
 * collects their state and keeps the screen's own flags in remembered MutableStates, which it
 * passes down to the private composables and action helpers. LaunchedEffect blocks keyed on those
 * flags and state fields load the picker's library, page replies, scroll to and blink a target
 * reply, pop after removal and show snackbars. Taps on rows, menus, dialogs and sheet buttons go
 * to small helpers that flip flags or call the screen model, and the UI redraws from the new
 * state.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dto.CommunityReplyDto as CommunityPost
import app.dto.CommunityThreadDto as CommunityThread
import app.model.MangaBookmark
import app.presentation.util.CommunityScreenBase
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.ButtonLoadingText
import components.CommunityBlockingOverlay
import components.CommunityBottomSheetBehavior
import components.CommunityEmptyState
import components.CommunityErrorState
import components.CommunityLoadingState
import components.CommunityScaffold
import eu.kanade.presentation.components.ThreadMediaCard
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.ads.AdSchedule
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.ads.PreloadTakuFeedAds
import eu.kanade.tachiyomi.ui.ads.TakuFeedAd
import eu.kanade.tachiyomi.ui.ads.rememberShouldShowTakuDisplayAds
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyImagesState
import eu.kanade.tachiyomi.ui.community.remote.CommunityThreadDetailState as CommunityThreadUiState
import eu.kanade.tachiyomi.ui.community.remote.ThreadScreenModel
import eu.kanade.tachiyomi.ui.community.remote.isLoggedIn
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import interactor.GetLibraryManga
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import library.LibraryManga as CommunityMedia
import material.ExtendedFab
import preview.previewableImageBanner
import repository.MangaRepository
import util.isScrollingUp
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The thread id and the optional target reply id go into the screen model's tag. The two JSON
 * strings are decoded once in Content and seed that model before anything is fetched.
 */
data class CommunityThreadDetailScreen(
    val threadId: String,
    val boardId: String = "",
    val targetReplyId: String? = null,
    val focusedReplyJson: String? = null,
    val initialThreadJson: String? = null,
) : CommunityScreenBase() {

    /**
     * Builds all screen state and wires the side effects. It then lays out a Box whose children
     * stack in order: the lookup dialog, the scaffold with the list, the reply button, the reply
     * sheet, the snackbar host and the delete overlay. Later children are drawn above earlier
     * ones.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // currentOrThrow throws when no Navigator is provided, so this screen must be shown inside
        // a Voyager Navigator.
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on the JSON string, so decoding runs once per value. A null, blank or malformed
        // string yields null instead of an exception, because runCatching catches the parse error.
        val initialThread = remember(initialThreadJson) {
            initialThreadJson
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { CommunityJson.json.decodeFromString<CommunityThread>(it) }.getOrNull() }
        }
        // Same pattern for the focused reply: null, blank or unparsable text becomes null rather
        // than failing the screen.
        val focusedReply = remember(focusedReplyJson) {
            focusedReplyJson
                ?.takeIf { it.isNotBlank() }
                ?.let { runCatching { CommunityJson.json.decodeFromString<CommunityPost>(it) }.getOrNull() }
        }
        // The tag joins the thread id and the target reply id. For example, thread 12 with no
        // target gives "community_thread_detail_12_", so opening the same thread aimed at another
        // reply gets its own model. The factory runs only when no model with that tag exists yet,
        // so the decoded seeds matter only that first time.
        val screenModel = rememberScreenModel(
            tag = "community_thread_detail_${threadId}_${targetReplyId.orEmpty()}",
        ) {
            ThreadScreenModel(
                threadId = threadId,
                threadInfo = initialThread,
                parentPost = focusedReply,
            )
        }
        // The State object, not its value, is handed down, so each child reads the current value
        // when it recomposes.
        val state = screenModel.state.collectAsState()

        // The reply sheet's uploaded images
        val replyImagesScreenModel = rememberScreenModel(tag = "reply_images_${threadId}") {
            CommunityReplyImagesScreenModel()
        }
        // The uploading flag and image URLs in this state gate the sheet's buttons and feed
        // sendReply.
        val imageState = replyImagesScreenModel.state.collectAsState()

        // One list state serves the LazyColumn, the paging watcher, the scroll-to-target effect
        // and the button's expand check.
        val listState = rememberLazyListState()
        val shouldShowAds = rememberShouldShowTakuDisplayAds()
        // Picked once and remembered, so ad slots stay put while the list recomposes. The list and
        // the scroll-to-target arithmetic both read this value, which keeps their ad counts in
        // agreement.
        val adInterval = remember { AdSchedule.INSTANCE.pickRandomStep() }
        // Starts loading ads ahead of the list, using the same show flag the list checks.
        PreloadTakuFeedAds(shouldShowAds)

        // Reply targeting and highlighting, reset whenever the target reply changes
        val targetedPostId = remember(targetReplyId) { mutableStateOf<String?>(null) }
        // Seeded with the target reply id and set to null after the one scroll, so later reply
        // loads do not pull the list back to the target.
        val scrollToTitle = remember(targetReplyId) { mutableStateOf(targetReplyId) }
        // Starts true, so the target shows highlighted as soon as it is focused; the blink effect
        // changes it afterwards.
        val showHighlight = remember(targetReplyId) { mutableStateOf(true) }
        // Open state of the thread's overflow dropdown; it is passed down to the header and the
        // menu items.
        val showOptions = remember { mutableStateOf(false) }
        // Delete-thread confirmation flag. The menu's delete entry raises it, and either dialog
        // button or a dismiss lowers it.
        val showConfirmDialog = remember { mutableStateOf(false) }

        // The reply waiting for its delete confirmation
        val linkedMangaMenu = remember { mutableStateOf<String?>(null) }
        // The reply sheet, its library picker mode, and the linked-manga lookup in progress
        val openMangaOverlay = remember { mutableStateOf(false) }
        val submitRefreshOverlay = remember { mutableStateOf(false) }
        val toastOverlay = remember { mutableStateOf(false) }
        // Both dependencies are fetched from Injekt once and kept across recompositions.
        val getLibraryManga = remember { Injekt.get<GetLibraryManga>() }
        val mangaRepository = remember { Injekt.get<MangaRepository>() }
        // stringResource can only run in composition, so the four messages are resolved here. They
        // are then handed to the lookup that onLinkedLaunch starts outside composition.
        val refreshStrings = LinkedMangaResolveMessages(
            stringResource(R.string.community_linked_manga_source_missing),
            stringResource(R.string.community_linked_manga_not_in_library),
            stringResource(R.string.community_linked_manga_unsupported),
            stringResource(R.string.community_linked_manga_open_failed),
        )
        // This scope belongs to the composition, so lookups launched from taps are cancelled when
        // the screen leaves it.
        val coroutineScope = rememberCoroutineScope()
        val userSession = remember { Injekt.get<UserSessionStore>() }
        // A blank session id becomes null, so the author check below then fails instead of
        // comparing empty values.
        val currentUserId = userSession.getAuthState()?.userId
            ?.takeIf { it.isNotBlank() }

        // The library's manga for the picker, and the ids picked in it
        val boardBadgeIds = remember { mutableStateOf(emptyList<CommunityMedia>()) }
        val boardStickyThreadIds = remember { mutableStateOf(emptyList<Long>()) }
        // Entering the picker checks the library entries that are linked already.
        LaunchedEffect(submitRefreshOverlay.value) {
            // Only the switch into picker mode does work. Leaving it keeps the last ids until the
            // next opening recomputes them. A library entry is pre-checked when it links to any
            // manga already in the reply's linked list.
            if (!submitRefreshOverlay.value) return@LaunchedEffect
            boardStickyThreadIds.value = boardBadgeIds.value
                .filter { lm -> state.value.replyLinkedMangas.any { lm.isLinkedTo(it.toBookmark()) } }
                .map { it.manga.id }
        }

        LaunchedEffect(openMangaOverlay.value) {
            // Opening the sheet leaves the picker mode. A failed fetch leaves an empty list rather
            // than surfacing an error; the list is sorted by title.
            SortedTitleLoader(openMangaOverlay, submitRefreshOverlay, getLibraryManga, boardBadgeIds).load()
        }

        LaunchedEffect(state.value.threadRemoved) {
            // Only a removed thread pops the screen, its notice cleared first.
            NavigatorPopper(screenModel, navigator, state).pop()
        }

        // Loads the next page while the list is scrolled near its end
        LaunchedEffect(listState) {
            ScrollEndWatcher(listState, screenModel).watch()
        }

        // Scroll to the target reply
        LaunchedEffect(state.value.replies, state.value.loadingMoreReplies, scrollToTitle.value) {
            // Nothing to do once the scroll has happened or when no target was given.
            val targetId = scrollToTitle.value ?: return@LaunchedEffect
            // With no replies yet, the effect waits; its keys fire it again when replies arrive.
            if (state.value.replies.isEmpty()) return@LaunchedEffect
            val position = state.value.replies.indexOfFirst { it.id == targetId }
            // The target is not loaded yet: the next page is asked for, and the effect retries when
            // the replies change.
            if (position < 0) {
                // The next page is requested only when no load is running and more pages exist.
                // Once repliesHasMore is false and the target is still absent, scrollToTitle stays
                // set and the list does not move.
                if (!state.value.loadingReplies && !state.value.loadingMoreReplies && state.value.repliesHasMore) screenModel.loadMore()
                return@LaunchedEffect
            }
            // The header and the sort row (and the staff filter) come first, then each reply with
            // the ads placed before it.
            val ads = (0 until position).count { shouldShowAds && AdSchedule.INSTANCE.isScheduled(it, state.value.replies.size, 3, adInterval) }
            // Example: a staff user, target at position 5, ads scheduled after replies 1 and 3
            // gives 2 + 1 + 5 + 2 = item 10. This matches the order threadListItems builds, where
            // each scheduled ad follows its reply.
            listState.scrollToItem(2 + (if (state.value.isStaff) 1 else 0) + position + ads)
            // The highlight target is set only after the scroll lands, which starts the blink
            // effect keyed on it.
            targetedPostId.value = targetId
            // Consuming the request here stops a later change of replies or loading flags from
            // scrolling again.
            scrollToTitle.value = null
        }

        // Highlight the targeted reply: it blinks twice, then the highlight is cleared if it still
        // points at the same reply.
        LaunchedEffect(targetedPostId.value) {
            HighlightBlinkEffect(targetedPostId, showHighlight).blink()
        }

        // Shared by the two message effects and by the linked-manga lookup, which all post to it.
        val snackbarHostState = remember { SnackbarHostState() }

        LaunchedEffect(state.value.snackbarMessage) {
            // Clearing the message resets the key, so the same message can trigger again later.
            ShowRemoteMessageEffect(snackbarHostState, screenModel, state)
        }

        LaunchedEffect(state.value.error) {
            // Without a thread the error screen shows the message itself.
            ShowRemoteStatusEffect(snackbarHostState, screenModel, state)
        }

        // Captures everything the lookup needs, so rows and header chips only pass the bookmark
        // that was tapped.
        val onOpenLinked = { linked: MangaBookmark ->
            onLinkedLaunch(
                coroutineScope,
                toastOverlay,
                mangaRepository,
                refreshStrings,
                navigator,
                snackbarHostState,
                linked,
            )
        }

        // Raised by the delete entry in the thread menu; dismissing or cancelling lowers it
        // without deleting.
        if (showConfirmDialog.value) {
            AlertDialog(
                onDismissRequest = { showConfirmDialog.value = false },
                confirmButton = { DeleteThreadConfirmButton(screenModel, showConfirmDialog) },
                dismissButton = { DeleteThreadDismissButton(showConfirmDialog) },
                title = { Text(stringResource(R.string.community_delete_thread_title)) },
                text = { Text(stringResource(R.string.community_delete_thread_message)) },
            )
        }

        // Holds the id of the reply to delete; null hides the dialog, and both buttons set it back
        // to null.
        linkedMangaMenu.value?.let { selected ->
            AlertDialog(
                onDismissRequest = { linkedMangaMenu.value = null },
                confirmButton = { DeleteReplyConfirmButton(screenModel, selected, linkedMangaMenu) },
                dismissButton = { DeleteReplyDismissButton(linkedMangaMenu) },
                title = { Text(stringResource(R.string.community_delete_reply_title)) },
                text = { Text(stringResource(R.string.community_delete_reply_message)) },
            )
        }

        // May be null while loading or after a failure; ThreadBody and the header rows handle the
        // null case.
        val thread = state.value.thread
        // The thread's author is matched against the signed-in user's id
        val isThreadAuthor = currentUserId != null && thread?.author?.userId == currentUserId
        // The thread's menu is offered to staff and to the thread's author.
        val canModerate = state.value.isStaff || isThreadAuthor

        Box(modifier = Modifier.fillMaxSize()) {
            // Shown while the linked-manga lookup flag is set.
            if (toastOverlay.value) {
                LinkedMangaLoadingDialog()
            }

            // Up navigation pops the navigator directly; an open sheet or dialog does not block
            // it.
            CommunityScaffold(
                title = stringResource(R.string.community_thread_title),
                onNavigateUp = { popBack(navigator) },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
                content = { contentPadding ->
                    ThreadBody(
                        screenModel,
                        state,
                        listState,
                        thread,
                        navigator,
                        onOpenLinked,
                        canModerate,
                        targetedPostId.value,
                        showHighlight.value,
                        currentUserId,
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

            // A thread that needs a login or is gone gets no floating action button. Otherwise it
            // expands only while the list is scrolling up.
            if (!state.value.requiresLogin && !state.value.threadRemoved && thread != null) {
                val expanded = listState.isScrollingUp()
                // The click only raises the sheet flag. CommunityBottomSheetBehavior reads that
                // flag, and the library-loading effect is keyed on it.
                ExtendedFab(
                    { Text(stringResource(R.string.community_reply)) },
                    { Icon(Icons.AutoMirrored.Filled.Reply, contentDescription = null) },
                    { openMangaOverlay.value = true },
                    Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = 16.dp),
                    expanded,
                )
            }

            // Gets the sheet flag and a dismiss callback. The callback goes through
            // onDismissSheet, which ignores the request while a reply sends or images upload, so
            // the sheet stays open then.
            CommunityBottomSheetBehavior(
                openMangaOverlay.value,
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
                // The sheet content gets the picker flag as its mode switch. It also gets the
                // sheet flag, which its Cancel and send paths lower.
                bottomSheetContent(
                    submitRefreshOverlay,
                    replyImagesScreenModel,
                    screenModel,
                    state,
                    boardBadgeIds,
                    boardStickyThreadIds,
                    navigator,
                    imageState,
                    openMangaOverlay,
                )
            }

            // Aligned to the bottom of the Box, above the list.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            )
            // Placed last in the Box, so it is drawn above everything else while a delete runs.
            CommunityBlockingOverlay(state.value.isDeleting)
        }
    }

    /**
     * The id and name go into the form before the sheet flag is set, so the sheet opens already
     * aimed at the reply.
     */
    private fun editReply(model: ThreadScreenModel, state: MutableState<Boolean>, id: String, body: String?) {
        // The second argument is whatever ReplyCard passes to onUserNameClick; the form title
        // later reads replyTargetName from model state.
        model.setReplyTarget(id, body)
        state.value = true
    }

    // Closes the reply sheet and clears its form, unless a reply is sending or images are uploading.
    private fun onDismissSheet(
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        state: State<CommunityThreadUiState>,
        state1: State<CommunityReplyImagesState>,
        state2: MutableState<Boolean>,
        state3: MutableState<Boolean>,
    ) {
        if (!state.value.sendingReply &&
            !state1.value.uploading
        ) {
            // state2 is the sheet flag and state3 the picker flag. Lowering both means the next
            // opening starts in composer mode.
            state2.value = false
            state3.value = false
            // Uploaded images and the reply target are dropped too, so a later sheet starts
            // without them.
            imagesModel.reset()
            model.setReplyTarget(null, null)
        }
    }

    private fun onLinkedLaunch(
        scope: CoroutineScope,
        state: MutableState<Boolean>,
        repository: MangaRepository,
        messages: LinkedMangaResolveMessages,
        navigator: Navigator,
        snackbarHostState: SnackbarHostState,
        linked: MangaBookmark,
    ) {
        // While the lookup flag is set, a tap is ignored, so two taps cannot start overlapping
        // lookups.
        if (state.value) return
        // Runs on the composition's scope. The flag, messages, navigator and snackbar host are all
        // handed to RemoteActionEffect.
        scope.launch {
            RemoteActionEffect(linked, repository, repository, messages, navigator, snackbarHostState, state)
        }
    }

    private fun openReplyLink(navigator: Navigator, reply: CommunityPost) {
        // A reply without an id has nothing to open, so the tap is ignored.
        val replyId = reply.id ?: return
        // Only the reply id is passed; the other two arguments are null.
        navigator.push(CommunityReplyRepliesScreen(replyId, null, null))
    }

    private fun openProfile(navigator: Navigator, userId: Long) {
        // This overload takes the navigator first and a non-null id. The one in the Navigation
        // region takes a nullable id first and pushes a different screen.
        navigator.push(ProfileHomeScreen(userId))
    }

    @Composable
    private fun LazyItemScope.ContentFooter(showAds: Boolean) {
        // One ad slot followed by the same divider that separates replies.
        TakuFeedAd(
            modifier = Modifier.padding(horizontal = RemoteDimens.defaultPadding),
            showAds = showAds,
        )
        CommunityRemoteHorizontalDivider()
    }

    /**
     * Cancel/submit row at the bottom of the compose view. Both buttons are disabled while a
     * reply sends or images upload.
     */
    @Composable
    private fun ColumnScope.ThreadActions(
        uiState: State<CommunityThreadUiState>,
        threadState: State<CommunityReplyImagesState>,
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        confirmVisible: MutableState<Boolean>,
        expanded: MutableState<Boolean>,
    ) {
        // Submit needs reply text that is not blank, since whitespace alone counts as empty.
        // Selected manga or pending images do not enable it without text.
        val canSubmit = uiState.value.replyDraft.isNotBlank()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Cancel lowers the sheet and picker flags and clears images and the reply target
            // through onBackPressed.
            TextButton(
                onClick = {
                    onBackPressed(
                        uiState = uiState,
                        threadState = threadState,
                        imageModel = imagesModel,
                        screenModel = model,
                        menuExpanded = confirmVisible,
                        imagePickerVisible = expanded,
                    )
                },
                enabled = !uiState.value.sendingReply && !threadState.value.uploading,
            ) {
                Text(stringResource(R.string.community_action_cancel))
            }
            Spacer(Modifier.width(8.dp))
            // Send hands the uploaded image URLs to sendReply, together with a callback that
            // resets the sheet.
            Button(
                onClick = {
                    confirmAction(
                        screenModel = model,
                        threadState = threadState,
                        imageModel = imagesModel,
                        deleteMenuVisible = confirmVisible,
                        imagePickerVisible = expanded,
                    )
                },
                enabled = !uiState.value.sendingReply && !threadState.value.uploading && canSubmit,
            ) {
                // The label switches to a loading text while sendingReply is true.
                ButtonLabel(uiState)
            }
        }
    }

    /**
     * One column serves two modes, switched by `expanded`. When true it shows the library manga
     * picker. When false it shows the reply composer. Both modes share the drag handle and the
     * outer padding.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun ColumnScope.bottomSheetContent(
        expanded: MutableState<Boolean>,
        imagesModel: CommunityReplyImagesScreenModel,
        model: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        replies: MutableState<List<CommunityMedia>>,
        selectedIds: MutableState<List<Long>>,
        navigator: Navigator,
        threadState: State<CommunityReplyImagesState>,
        confirmVisible: MutableState<Boolean>,
    ) {
                    // The modifier chain picks one of two height rules before the padding: picker
                    // mode caps the height, composer mode scrolls.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .imePadding()
                            .then(
                                if (expanded.value) {
                                    // A capped, non-scrolling column lets the weighted picker box
                                    // below shrink to fit. A verticalScroll parent would give it
                                    // unbounded height instead.
                                    Modifier.heightIn(max = 520.dp)
                                } else {
                                    // The scroll state is remembered only inside this branch, so
                                    // the scroll position starts over each time the composer comes
                                    // back.
                                    Modifier.verticalScroll(rememberScrollState())
                                },
                            )
                            .padding(horizontal = 20.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The handle is drawn in both modes, above the mode-specific content.
                        SheetHandle()
                        if (expanded.value) {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Leaves picker mode without handing the selection to the model;
                                // the ids stay in selectedIds.
                                IconButton(
                                    onClick = { hideSheet(expanded) },
                                    enabled = !uiState.value.sendingReply,
                                ) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                                // The 6 fills the string's number argument and matches the six-id
                                // cap in toggleSelectedImage.
                                Text(
                                    text = stringResource(R.string.community_link_from_library_title, 6),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.titleLarge,
                                )
                            }
                            Spacer(Modifier.height(8.dp))
                            // With no library manga only this message appears, with no Close or OK
                            // row. The header back arrow is then the only way out of picker mode.
                            if (replies.value.isEmpty()) {
                                Text(
                                    text = stringResource(R.string.community_library_empty),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodyMedium,
                                )
                            } else {
                                // The list shows the current selection from `selectedIds`, and
                                // each tap toggles one manga in that same state. Nothing is sent
                                // to the model until OK is pressed.
                                Box(Modifier.weight(1f, fill = false)) {
                                    // fill = false lets a short list take less than the remaining
                                    // space and keeps a long list within it, so the button row
                                    // below stays on screen.
                                    LibraryMangaPicker(
                                        items = replies.value,
                                        selectedIds = selectedIds.value,
                                        onToggle = { member ->
                                            toggleSelectedImage(selectedIds, member)
                                        },
                                    )
                                }
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 12.dp),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // Cancel and the header arrow do the same thing: only the
                                    // picker flag goes down.
                                    TextButton(
                                        onClick = { dismissSheet(expanded) },
                                        enabled = !uiState.value.sendingReply,
                                    ) {
                                        Text(stringResource(R.string.community_action_cancel))
                                    }
                                    Spacer(Modifier.width(8.dp))
                                    // OK stays enabled with an empty selection. Only a running
                                    // send disables it.
                                    Button(
                                        onClick = {
                                            confirmSelected(
                                                screenModel = model,
                                                selectedImages = selectedIds,
                                                baseReplies = replies,
                                                deleteMenuVisible = expanded,
                                            )
                                        },
                                        enabled = !uiState.value.sendingReply,
                                    ) {
                                        Text(stringResource(R.string.community_action_done))
                                    }
                                }
                            }
                        } else {
                            // A non-null error replaces the normal reply title. The message
                            // is inserted into the error string, so only one of the two titles is
                            // ever shown.
                            uiState.value.error?.let { message ->
                                Text(
                                    text = stringResource(R.string.community_error_title, message),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.titleLarge,
                                )
                            } ?: ReplyFormTitle(uiState)
                            Spacer(Modifier.height(12.dp))
                            // The label also takes 6 as its number argument.
                            Text(
                                text = stringResource(R.string.community_linked_manga_label, 6),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Spacer(Modifier.height(8.dp))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Switches the same sheet into picker mode. The effect keyed on
                                // the picker flag then pre-checks the entries already linked.
                                OutlinedButton(
                                    onClick = { showSheet(expanded) },
                                    enabled = !uiState.value.sendingReply,
                                ) {
                                    Text(stringResource(R.string.community_pick_from_library))
                                }
                                // The Clear action appears only once at least one manga is linked.
                                if (uiState.value.replyLinkedMangas.isNotEmpty()) {
                                    // Clears the list in the model; the picker's pre-checked ids
                                    // are recomputed from it at the next opening.
                                    TextButton(
                                        onClick = { clearLinkedMangas(model) },
                                        enabled = !uiState.value.sendingReply,
                                    ) {
                                        Text(stringResource(R.string.community_clear_linked_manga))
                                    }
                                }
                            }
                            // Chips for the linked manga follow the same rule as Clear: an empty
                            // list shows no row and adds no top padding.
                            if (uiState.value.replyLinkedMangas.isNotEmpty()) {
                                FlowRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp),
                                ) {
                                    // Each chip comes with its own remove button, laid out in the
                                    // surrounding FlowRow.
                                    MemberChips(
                                        uiState = uiState,
                                        baseReplies = replies,
                                        navigator = navigator,
                                        screenModel = model,
                                    )
                                }
                            }
                            Spacer(Modifier.height(12.dp))
                            // Images can be added by a logged-in user, and not while a reply sends.
                            CommunityReplyImagePicker(
                                imagesModel,
                                threadId,
                                isLoggedIn(Injekt.get<UserSessionStore>()),
                                uiState.value.sendingReply,
                            )
                            // Every keystroke goes to setInputText. The field shows replyDraft
                            // from model state, so the text only changes once the model updates
                            // it.
                            OutlinedTextField(
                                value = uiState.value.replyDraft,
                                onValueChange = { model.setInputText(it) },
                                modifier = Modifier
                                    .fillMaxWidth(),
                                placeholder = {
                                    Text(stringResource(R.string.community_reply_placeholder))
                                },
                                maxLines = 12,
                                minLines = 4,
                                shape = ReplyCardShape,
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = MaterialTheme.colorScheme.surface,
                                    unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                                ),
                            )
                            // Named arguments keep the two flags apart: confirmVisible is the
                            // sheet flag and expanded the picker flag.
                            ThreadActions(
                                uiState = uiState,
                                threadState = threadState,
                                imagesModel = imagesModel,
                                confirmVisible = confirmVisible,
                                expanded = expanded,
                                model = model,
                            )
                        }
                    }
    }

    // region Actions

    private fun onBackPressed(
        uiState: State<CommunityThreadUiState>,
        threadState: State<CommunityReplyImagesState>,
        imageModel: CommunityReplyImagesScreenModel,
        screenModel: ThreadScreenModel,
        menuExpanded: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        // Back is ignored while a reply is sending or images upload, so nothing is
        // cleared under a request in flight.
        if (uiState.value.sendingReply || threadState.value.uploading) return
        // menuExpanded receives the sheet flag and imagePickerVisible the picker flag, as
        // ThreadActions passes them.
        menuExpanded.value = false
        imagePickerVisible.value = false
        imageModel.reset()
        // Dropping the target turns the next sheet back into a new reply.
        screenModel.setReplyTarget(null, null)
    }

    /**
     * Runs from the callback given to sendReply. It clears images, lowers both flags and reloads
     * through reloadAll.
     */
    private fun resetThreadState(
        imageModel: CommunityReplyImagesScreenModel,
        screenModel: ThreadScreenModel,
        menuExpanded: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        imageModel.reset()
        menuExpanded.value = false
        imagePickerVisible.value = false
        screenModel.reloadAll()
    }

    // endregion

    // region Dialog buttons

    @Composable
    private fun DeleteThreadConfirmButton(
        screenModel: ThreadScreenModel,
        deleteDialogVisible: MutableState<Boolean>,
    ) {
        // Confirming closes the dialog and starts the delete through deleteAction.
        TextButton(
            onClick = { deleteAction(screenModel, deleteDialogVisible) },
        ) { Text(stringResource(R.string.community_delete_thread)) }
    }

    @Composable
    private fun DeleteThreadDismissButton(deleteDialogVisible: MutableState<Boolean>) {
        // Cancel only lowers the dialog flag; the thread is left alone.
        TextButton(
            onClick = { deleteDialogVisible.value = false },
        ) { Text(stringResource(R.string.community_action_cancel)) }
    }

    @Composable
    private fun DeleteReplyConfirmButton(
        screenModel: ThreadScreenModel,
        text: String,
        pendingReply: MutableState<String?>,
    ) {
        // text is the pending reply's id, not reply text. submitText deletes that reply and clears
        // the pending id.
        TextButton(
            onClick = { submitText(screenModel, text, pendingReply) },
        ) { Text(stringResource(R.string.community_delete_reply)) }
    }

    @Composable
    private fun DeleteReplyDismissButton(pendingReply: MutableState<String?>) {
        // Cancel clears the pending id, which hides the reply-delete dialog.
        TextButton(
            onClick = { pendingReply.value = null },
        ) { Text(stringResource(R.string.community_action_cancel)) }
    }

    // endregion

    // region Body

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ThreadBody(
        screenModel: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        listState: LazyListState,
        thread: CommunityThread?,
        navigator: Navigator,
        onOpenLinked: (MangaBookmark) -> Unit,
        canModerate: Boolean,
        highlightedId: String?,
        blink: Boolean,
        currentUserId: String?,
        showAds: Boolean,
        headerMenuExpanded: MutableState<Boolean>,
        deleteThreadDialog: MutableState<Boolean>,
        adInterval: Int,
        pendingDeleteReplyId: MutableState<String?>,
        sheetVisible: MutableState<Boolean>,
        padding: PaddingValues,
    ) {
        when {
            // Branch order matters: login wins, then loading wins over empty, and empty over error.
            uiState.value.requiresLogin -> CommunityEmptyState(
                stringResource(R.string.community_login_required_title),
                Modifier.padding(padding).fillMaxSize(),
                stringResource(R.string.community_login_required_message),
            )
            uiState.value.loading && thread == null -> CommunityLoadingState(
                modifier = Modifier.padding(padding).fillMaxSize(),
            )
            // The error takes over the screen only while there is no thread to show.
            uiState.value.error != null && thread == null -> {
                CommunityErrorState(
                    message = uiState.value.error.orEmpty(),
                    modifier = Modifier.padding(padding).fillMaxSize(),
                    onRetry = { retryLoad(screenModel) },
                )
            }
            // The missing-thread message appears only when nothing is still loading. While replies
            // load or a refresh runs, the else branch draws the list with a null thread, and the
            // header and sort rows render nothing.
            thread == null && !uiState.value.loadingReplies && !uiState.value.isRefreshing -> {
                CommunityEmptyState(
                    stringResource(R.string.community_thread_title),
                    Modifier.padding(padding).fillMaxSize(),
                    stringResource(R.string.community_thread_missing),
                )
            }
            else -> {
                // Pull to refresh calls reloadAll through reloadThread. The error screen's retry
                // calls refreshPosts through retryLoad instead.
                PullToRefreshBox(
                    isRefreshing = uiState.value.isRefreshing,
                    onRefresh = { reloadThread(screenModel) },
                    modifier = Modifier.padding(padding).fillMaxSize(),
                ) {
                    // Receives every flag it needs to forward to rows, the header menu and the
                    // dialogs raised from them.
                    ThreadDetailList(
                        listState,
                        thread,
                        navigator,
                        screenModel,
                        onOpenLinked,
                        uiState,
                        canModerate,
                        highlightedId,
                        blink,
                        currentUserId,
                        showAds,
                        headerMenuExpanded,
                        deleteThreadDialog,
                        pendingDeleteReplyId,
                        sheetVisible,
                        adInterval,
                    )
                }
            }
        }
    }

    // endregion

    // region Chips

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun FlowRowScope.MemberChips(
        uiState: State<CommunityThreadUiState>,
        baseReplies: MutableState<List<CommunityMedia>>,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
    ) {
        // Links that fail isRenderableManga get no chip here, though they stay in the model's
        // list.
        val chips = uiState.value.replyLinkedMangas.filter(ColorParser::isRenderableManga)
        for (bookmark in chips) {
            // Uses the first library entry linked to this manga; with no match, postId is null and
            // tapping the chip does nothing.
            val postId = baseReplies.value.firstOrNull { it.isLinkedTo(bookmark.toBookmark()) }?.manga?.id
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This openProfile overload takes a nullable id and does nothing when it is null.
                ColorParser.linkedMangaChip(bookmark) { openProfile(postId, navigator) }
                // The close button removes this link through reportPost, which passes its source
                // key and URL to removeAttachment.
                IconButton(
                    onClick = { reportPost(screenModel, bookmark.toBookmark()) },
                    enabled = !uiState.value.sendingReply,
                ) { Icon(Icons.Filled.Close, contentDescription = null) }
            }
        }
    }

    // endregion

    // region Title

    @Composable
    private fun ReplyFormTitle(uiState: State<CommunityThreadUiState>) {
        // A null name means a new reply. Any non-null name, even an empty one, gives the "replying
        // to" title.
        Text(
            if (uiState.value.replyTargetName == null) {
                stringResource(R.string.community_new_reply_title)
            } else {
                stringResource(R.string.community_replying_to, uiState.value.replyTargetName.orEmpty())
            },
            style = MaterialTheme.typography.titleLarge,
        )
    }

    // endregion

    // region Loading label

    @Composable
    private fun RowScope.ButtonLabel(uiState: State<CommunityThreadUiState>) {
        // The send button shows a loading label while a reply is being sent.
        if (uiState.value.sendingReply) {
            ButtonLoadingText(stringResource(R.string.community_sending))
        } else {
            Text(stringResource(R.string.community_send))
        }
    }

    // endregion

    // region Operations

    // Selection is capped at six ids; a selected item is toggled off.
    private fun toggleSelectedImage(
        state: MutableState<List<Long>>,
        lm: CommunityMedia,
    ) {
        // Example with selection [3, 7]: tapping 7 gives [3], and tapping 9 gives [3, 7, 9]. With
        // six ids held, tapping a seventh leaves the list unchanged.
        val operation = lm.manga.id
        val next = if (operation in state.value) {
            state.value.filter { it != operation }
        } else if (state.value.size < 6) {
            state.value + operation
        } else {
            state.value
        }
        // A new list is assigned rather than changed in place, and that assignment is what makes
        // the state notify its readers.
        state.value = next
    }

    private fun confirmAction(
        screenModel: ThreadScreenModel,
        threadState: State<CommunityReplyImagesState>,
        imageModel: CommunityReplyImagesScreenModel,
        deleteMenuVisible: MutableState<Boolean>,
        imagePickerVisible: MutableState<Boolean>,
    ) {
        // The image URLs are the only reply data passed here; the callback resets the sheet
        // through resetThreadState.
        screenModel.sendReply(threadState.value.imageUrls) {
            resetThreadState(imageModel, screenModel, deleteMenuVisible, imagePickerVisible)
        }
    }

    /**
     * Used by the full-screen error's retry button.
     */
    private fun retryLoad(screenModel: ThreadScreenModel) {
        screenModel.refreshPosts()
    }

    /**
     * Used by pull to refresh.
     */
    private fun reloadThread(screenModel: ThreadScreenModel) {
        screenModel.reloadAll()
    }

    private fun confirmSelected(
        screenModel: ThreadScreenModel,
        selectedImages: MutableState<List<Long>>,
        baseReplies: MutableState<List<CommunityMedia>>,
        deleteMenuVisible: MutableState<Boolean>,
    ) {
        // Keeps the order of the selected ids and drops ids with no library entry; for example,
        // selected [5, 9] with only an entry for 5 yields one manga.
        val blocks = selectedImages.value.mapNotNull { selectedId ->
            baseReplies.value.firstOrNull { it.manga.id == selectedId }?.libraryMangaToLinked()?.toDto()
        }
        screenModel.setLinkedMangas(blocks)
        // Closes the picker only after the manga are handed to the screen model.
        deleteMenuVisible.value = false
    }

    /**
     * The dialog closes before deleteThread starts, so the blocking overlay, keyed on isDeleting,
     * is what shows during the delete.
     */
    private fun deleteAction(screenModel: ThreadScreenModel, deleteDialogVisible: MutableState<Boolean>) {
        deleteDialogVisible.value = false
        screenModel.deleteThread()
    }

    private fun clearLinkedMangas(screenModel: ThreadScreenModel) {
        // Only clears the linked manga; no reload happens here.
        screenModel.clearLinkedMangas()
    }

    // endregion

    // region Navigation

    private fun popBack(navigator: Navigator) {
        // Also used by the scaffold's up arrow.
        navigator.pop()
    }

    private fun openProfile(seedAuthorUserId: Long?, navigator: Navigator) {
        // A null id, as from a chip with no matching library entry, leaves navigation untouched.
        seedAuthorUserId?.let { navigator.pushMangaScreen(it) }
    }

    // endregion

    // region Flags

    private fun showSheet(value: MutableState<Boolean>) {
        value.value = true
    }

    /**
     * dismissSheet and hideSheet both lower the flag they are given; the picker passes its mode
     * flag to each.
     */
    private fun dismissSheet(value: MutableState<Boolean>) {
        value.value = false
    }

    private fun hideSheet(value: MutableState<Boolean>) {
        value.value = false
    }

    // endregion

    // region Helpers

    private fun reportPost(screenModel: ThreadScreenModel, block: MangaBookmark) {
        // Only the source key and URL of the bookmark identify the link to remove.
        screenModel.removeAttachment(block.sourceKey, block.mangaUrl)
    }

    private fun submitText(screenModel: ThreadScreenModel, text: String, onBoardChange: MutableState<String?>) {
        // The pending id is cleared right after deleteReply returns, so the dialog closes without
        // waiting for any result.
        screenModel.deleteReply(text)
        onBoardChange.value = null
    }

    // endregion

    @Composable
    private fun LazyItemScope.SortHeaderItem(
        item: CommunityThread?,
        screenModel: ThreadScreenModel,
        state: State<CommunityThreadUiState>,
    ) {
        val horizontalPadding = RemoteDimens.defaultPadding
        val verticalPadding = 0.dp
        // With a null thread nothing is drawn, but the lazy item itself still takes slot 1, which
        // the scroll-to-target offset counts on.
        item?.run {
            // A missing reply count shows as 0 in the header text.
            val count = replyCount ?: 0
            val text = stringResource(R.string.community_sort_header_title, count)
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                        .padding(top = 12.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = text,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.height(8.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The first value of each pair is what sortPosts receives and what
                    // replySort is compared against. A state value matching none of these strings
                    // leaves every label unselected.
                    val options = listOf(
                        "oldest" to stringResource(R.string.community_sort_oldest),
                        "newest" to stringResource(R.string.community_sort_newest),
                        "hot" to stringResource(R.string.community_sort_hot)
                    )
                    for ((value, label) in options) {
                        val isSelected = state.value.replySort == value
                        Text(
                            text = label,
                            modifier = Modifier.clickable { screenModel.sortPosts(value) },
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun LazyItemScope.StatusFilterItem(
        screenModel: ThreadScreenModel,
        state: State<CommunityThreadUiState>,
    ) {
        // The filter row and its divider sit in one column, so they form the single lazy item the
        // scroll offset adds for staff.
        Column(modifier = Modifier.fillMaxWidth()) {
            val horizontalPadding = RemoteDimens.defaultPadding
            val verticalPadding = 0.dp
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = horizontalPadding, vertical = verticalPadding)
                        .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.community_status_filter_label),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelMedium,
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The null entry stands for "all". Tapping it passes null to
                    // setSearchQuery, and a null filter marks it as the selected label.
                    val statuses: List<Pair<String?, String>> =
                        listOf(
                            null to stringResource(R.string.community_status_all),
                            "hidden" to stringResource(R.string.community_status_hidden),
                            "pending" to stringResource(R.string.community_status_pending),
                            "deleted" to stringResource(R.string.community_status_deleted),
                        )
                    for ((status, label) in statuses) {
                        // Equality also holds for null, so exactly one label is highlighted
                        // when the filter is null or one of the three listed strings.
                        val isSelected = state.value.replyStatusFilter == status
                        // Tapping sends the pair's value, null for "all", to setStatusFilter.
                        Text(
                            text = label,
                            modifier = Modifier.clickable { screenModel.setStatusFilter(status) },
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        )
                    }
                }
            }
            CommunityRemoteHorizontalDivider()
        }
    }

    /**
     * Row of a lazy thread list, callable only inside a lazy item block.
     */
    @Composable
    private fun LazyItemScope.ThreadContentItem(
        post: CommunityPost,
        model: ThreadScreenModel,
        onLinked: (MangaBookmark) -> Unit,
        navigator: Navigator,
        uiState: State<CommunityThreadUiState>,
        highlightedId: String?,
        blink: Boolean,
        currentUserId: String?,
        pendingDeleteReplyId: MutableState<String?>,
        sheetVisible: MutableState<Boolean>,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each card callback maps to one call: setReplyStatus, the pending delete id,
            // likeReply, editReply to aim the sheet at this reply, the linked-manga lookup, the
            // author's profile, and CommunityReplyRepliesScreen.
            Box(
                modifier = Modifier.padding(horizontal = RemoteDimens.defaultPadding),
                contentAlignment = Alignment.TopStart,
            ) {
                // highlighted needs both the id match and the blink flag. The highlight therefore
                // turns on and off as showHighlight changes while the target id stays the same.
                ReplyCard(
                    post = post,
                    highlighted = post.id == highlightedId && blink,
                    isModerator = uiState.value.isStaff,
                    currentUserId = currentUserId,
                    onStatusUpdate = { id, st -> model.setReplyStatus(id, st) },
                    // Deleting asks first: the id waits for the confirmation dialog.
                    onReplyClick = { id -> pendingDeleteReplyId.value = id },
                    onTextClick = { id -> model.likeReply(id) },
                    onUserNameClick = { id, name -> editReply(model, sheetVisible, id, name) },
                    onIdClick = { linked -> onLinked(linked) },
                    onAuthorClick = { id -> id?.let { openProfile(navigator, it) } },
                    onMoreClick = { reply -> openReplyLink(navigator, reply) },
                )
            }
            // The divider spans the full width, outside the card's horizontal padding.
            CommunityRemoteHorizontalDivider()
        }
    }

    @Composable
    private fun BoxScope.ThreadDetailList(
        listState: LazyListState,
        item: CommunityThread?,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
        onAction: (MangaBookmark) -> Unit,
        uiState: State<CommunityThreadUiState>,
        threadActionsEnabled: Boolean,
        highlightedId: String?,
        blink: Boolean,
        currentUserId: String?,
        adsEnabled: Boolean,
        headerMenuExpanded: MutableState<Boolean>,
        deleteThreadDialog: MutableState<Boolean>,
        pendingDeleteReplyId: MutableState<String?>,
        sheetVisible: MutableState<Boolean>,
        adInterval: Int,
    ) {
        // The bottom padding leaves room below the last item, where the floating reply button
        // sits.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                top = RemoteDimens.smallPadding,
                bottom = 96.dp,
            ),
        ) {
            // All items are emitted by threadListItems so their order stays in one place.
            threadListItems(
                item = item,
                screenModel = screenModel,
                navigator = navigator,
                onAction = onAction,
                uiState = uiState,
                threadActionsEnabled = threadActionsEnabled,
                highlightedId = highlightedId,
                blink = blink,
                currentUserId = currentUserId,
                postActionMenuExpanded = headerMenuExpanded,
                deleteThreadDialog = deleteThreadDialog,
                pendingDeleteReplyId = pendingDeleteReplyId,
                sheetVisible = sheetVisible,
                adsEnabled = adsEnabled,
                adInterval = adInterval,
            )
        }
    }

    private fun LazyListScope.threadListItems(
        item: CommunityThread?,
        screenModel: ThreadScreenModel,
        navigator: Navigator,
        onAction: (MangaBookmark) -> Unit,
        uiState: State<CommunityThreadUiState>,
        threadActionsEnabled: Boolean,
        highlightedId: String?,
        blink: Boolean,
        currentUserId: String?,
        postActionMenuExpanded: MutableState<Boolean>,
        deleteThreadDialog: MutableState<Boolean>,
        pendingDeleteReplyId: MutableState<String?>,
        sheetVisible: MutableState<Boolean>,
        adsEnabled: Boolean,
        adInterval: Int,
    ) {
        // Item order here is what the scroll offset assumes: header at 0, sort row at 1, the staff
        // filter at 2 for staff, then replies with ads in between. Header and sort are added even
        // for a null thread.
        item {
            ThreadHeaderItem(
                item = item,
                navigator = navigator,
                screenModel = screenModel,
                uiState = uiState,
                onAction = onAction,
                threadActionsEnabled = threadActionsEnabled,
                contentExpanded = deleteThreadDialog,
                postActionMenuExpanded = postActionMenuExpanded,
            )
        }

        item {
            SortHeaderItem(
                item = item,
                screenModel = screenModel,
                state = uiState,
            )
        }

        // The status filter row appears only for staff. Like the other conditional rows,
        // it needs a loaded thread.
        if (uiState.value.isStaff && item != null) {
            item {
                StatusFilterItem(
                    screenModel = screenModel,
                    state = uiState,
                )
            }
        }

        // These two placeholders appear only while replies are empty, so they never shift the
        // index of any reply.
        if (uiState.value.loadingReplies && uiState.value.replies.isEmpty() && item != null) {
            item {
                Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
        }

        // The empty notice is held back while either load runs, so it does not flash before the
        // first page arrives.
        if (uiState.value.replies.isEmpty() && !uiState.value.loadingReplies && !uiState.value.loadingMoreReplies && item != null) {
            item {
                Text(
                    stringResource(R.string.community_no_reply),
                    modifier = Modifier.padding(16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Read once, so the loop and the ad schedule see the same list and size.
        val themedThreadReplies = uiState.value.replies
        themedThreadReplies.forEachIndexed { themedReplyIndex, reply ->
            val replyKey = reply.id ?: themedReplyIndex
            // The key falls back to the index when a reply has no id. LazyColumn needs every key
            // to be unique, so reply ids must not repeat in the list.
            item(key = "reply_$replyKey") {
                ThreadContentItem(
                    post = reply,
                    model = screenModel,
                    onLinked = onAction,
                    navigator = navigator,
                    uiState = uiState,
                    highlightedId = highlightedId,
                    blink = blink,
                    currentUserId = currentUserId,
                    pendingDeleteReplyId = pendingDeleteReplyId,
                    sheetVisible = sheetVisible,
                )
            }

            // The ad goes after its reply, so an ad scheduled at index 2 sits between replies 2
            // and 3.
            if (adsEnabled && AdSchedule.INSTANCE.isScheduled(themedReplyIndex, themedThreadReplies.size, 3, adInterval)) {
                // Its key follows the reply's, so the ad stays attached to that reply when the
                // list changes.
                val adKey = reply.id ?: themedReplyIndex
                item(key = "reply_feed_ad_$adKey") {
                    ContentFooter(adsEnabled)
                }
            }
        }

        // Placed last, after every reply and ad, while the next page loads.
        if (uiState.value.loadingMoreReplies) {
            item {
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            }
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun ThreadHeaderItem(
        item: CommunityThread?,
        navigator: Navigator,
        screenModel: ThreadScreenModel,
        uiState: State<CommunityThreadUiState>,
        onAction: (MangaBookmark) -> Unit,
        threadActionsEnabled: Boolean,
        contentExpanded: MutableState<Boolean>,
        postActionMenuExpanded: MutableState<Boolean>,
    ) {
        // A null thread draws nothing here.
        if (item != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = RemoteDimens.defaultPadding)
                        .padding(vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = item.title.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.headlineSmall,
                    )

                    Spacer(Modifier.height(8.dp))

                    // Author Row with click
                    val threadAuthorName = item.author?.username?.takeIf(String::isNotBlank)
                        ?: item.author?.userId?.let { "UID $it" }
                        ?: stringResource(R.string.community_anonymous_user)
                    // Name fallback above: a non-blank username, else "UID " plus the user id,
                    // else the anonymous string. For example, a blank username with user id 42
                    // shows "UID 42". The click parses the id as a Long and ignores ids that are
                    // not numeric.
                    ColorParser.authorRow(
                        author = item.author,
                        name = threadAuthorName,
                        onClick = { threadAuthorUserId ->
                            threadAuthorUserId.toLongOrNull()?.let { openProfile(navigator, it) }
                        },
                    )

                    // A null tag list and an empty one both skip the row and its padding.
                    if (!item.tags.isNullOrEmpty()) {
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            renderTagList(item.tags.orEmpty())
                        }
                    }

                    // Only entries that can be opened are shown. If none can, the whole
                    // row and its 12 dp top padding are left out.
                    val linkedItems = item.linkedMangas.orEmpty()
                        .filter(ColorParser::isRenderableManga)
                    if (linkedItems.isNotEmpty()) {
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // The chips take bookmarks. A tap passes the bookmark to onAction, the
                            // linked-manga lookup built in Content.
                            renderSelectableItems(linkedItems.map { it.toBookmark() }, onAction)
                        }
                    }

                    Spacer(Modifier.height(16.dp))

                    Text(
                        text = item.content.orEmpty(),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge,
                    )

                    // The banner is drawn only when threadImageUrls returns at least one URL.
                    val imageUrls = ColorParser.threadImageUrls(item)
                    if (imageUrls.isNotEmpty()) {
                        // The 16:9 ratio is applied first and the 240 dp cap after it, in modifier
                        // order.
                        previewableImageBanner(
                            imageUrls,
                            null,
                            Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .aspectRatio(16f / 9f)
                                .heightIn(max = 240.dp),
                            ContentScale.Crop,
                        )
                    }

                    Spacer(Modifier.height(16.dp))

                    // Missing counts show as 0, and a null flag counts as not liked.
                    ThreadMediaCard(
                        postedAt = item.createdAt.orEmpty(),
                        replyCount = stringResource(R.string.community_reply_count, item.replyCount ?: 0),
                        likeCount = item.likeCount ?: 0,
                        likedByMe = item.likedByMe == true,
                        onToggleLikeClick = { screenModel.likeThread() },
                        favoriteCount = item.favoriteCount ?: 0,
                        favoritedByMe = item.favoritedByMe,
                        onToggleFavoriteClick = { screenModel.favoriteThread() },
                    ) {
                        // The menu button appears only when canModerate is true. contentExpanded
                        // is the delete-thread dialog flag the delete entry raises.
                        buildThreadMenu(
                            showMenu = threadActionsEnabled,
                            menuExpanded = postActionMenuExpanded,
                            threadState = uiState,
                            thread = item,
                            screenModel = screenModel,
                            sortOverlay = contentExpanded,
                        )
                    }
                }
                CommunityRemoteHorizontalDivider()
            }
        }
    }

    /**
     * Thread-management entries appear only for staff. The delete entry is always present, so the
     * menu is never empty.
     */
    @Composable private fun ColumnScope.buildMenuItems(thread: CommunityThread, screenModel: ThreadScreenModel, threadState: State<CommunityThreadUiState>, menuExpanded: MutableState<Boolean>, sortOverlay: MutableState<Boolean>) {
        if (threadState.value.isStaff) {
            // A null isPinned counts as not pinned, so the entry then offers to pin. The label
            // and the click both use this one captured value, so the click always applies the opposite
            // of what the label shows.
            val pinned = thread.isPinned == true
            DropdownMenuItem(
                text = { buildPinLabel(pinned = pinned) },
                onClick = {
                    menuExpanded.value = false
                    screenModel.setPinned(!pinned)
                },
            )
            // The same for featured: a null value is read as not featured.
            val featured = thread.isFeatured == true
            DropdownMenuItem(
                text = { buildFeatureLabel(featured) },
                onClick = {
                    menuExpanded.value = false
                    screenModel.setFeatured(!featured)
                },
            )

            // Each status entry closes the menu, then sends one of the fixed status strings to
            // updateThreadStatus.
            DropdownMenuItem(text = ThreadMenuActions.hiddenLabel(), onClick = {
                menuExpanded.value = false
                screenModel.updateThreadStatus("hidden")
            })
            DropdownMenuItem(text = ThreadMenuActions.pendingLabel(), onClick = {
                menuExpanded.value = false
                screenModel.updateThreadStatus("pending")
            })
            DropdownMenuItem(text = ThreadMenuActions.visibleLabel(), onClick = {
                menuExpanded.value = false
                screenModel.updateThreadStatus("visible")
            })
        }

        // The menu collapses before the dialog flag is raised, so the dropdown and the delete
        // confirmation are not shown together.
        DropdownMenuItem(text = ThreadMenuActions.deleteLabel(), onClick = {
            menuExpanded.value = false
            sortOverlay.value = true
        })
    }

    /**
     * Nothing is drawn when showMenu is false, so users who cannot moderate see no overflow
     * button.
     */
    @Composable private fun buildThreadMenu(showMenu: Boolean, menuExpanded: MutableState<Boolean>, threadState: State<CommunityThreadUiState>, thread: CommunityThread, screenModel: ThreadScreenModel, sortOverlay: MutableState<Boolean>) {
        if (showMenu) {
            // The Box anchors the dropdown to the icon button.
            Box(contentAlignment = Alignment.TopStart) {
                IconButton(onClick = { menuExpanded.value = true }) { buildMoreVertIcon(threadState) }

                // Tapping outside closes the menu through onDismissRequest.
                DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                    buildMenuItems(thread, screenModel, threadState, menuExpanded, sortOverlay)
                }
            }
        }
    }

    @Composable private fun buildPinLabel(pinned: Boolean) {
        Text(if (pinned) stringResource(R.string.community_unpin) else stringResource(R.string.community_pin))
    }

    @Composable private fun buildFeatureLabel(featured: Boolean) {
        Text(if (featured) stringResource(R.string.community_unfeature) else stringResource(R.string.community_feature))
    }

    /**
     * Only the accessibility label changes with staff status; the icon stays the same.
     */
    @Composable private fun buildMoreVertIcon(threadState: State<CommunityThreadUiState>) {
        Icon(
            Icons.Default.MoreVert,
            contentDescription = if (threadState.value.isStaff) {
                stringResource(R.string.community_manage_thread)
            } else {
                stringResource(R.string.community_more_actions)
            },
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable private fun FlowRowScope.renderTagList(tags: List<String>) {
        // One chip per tag, in list order.
        tags.forEach { tag ->
            ColorParser.tagChip(tag)
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable private fun FlowRowScope.renderSelectableItems(items: List<MangaBookmark>, onItemClick: (MangaBookmark) -> Unit) {
        // Each bookmark is turned back into the chip's data type for display, while the click
        // passes the original bookmark.
        items.forEach { item ->
            ColorParser.linkedMangaChip(item.toDto(), onClick = { onItemClick(item) })
        }
    }
}
