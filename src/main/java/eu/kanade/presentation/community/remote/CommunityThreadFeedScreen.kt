/*
 * Shows one community board as a pull-to-refresh thread feed and lets the user write a new thread
 * in a bottom sheet over it. BoardScreenModel state drives the feed: a login prompt, a loading,
 * error or empty state, or a list holding a sort field, a staff-only status filter, thread rows,
 * scheduled ads and a load-more spinner. RemoteFormScreenModel state drives the sheet form. Local
 * remembered state holds whether the sheet is open, which sheet mode is shown (the form, or a
 * Library or Search picker for linked manga), a thread id waiting for delete confirmation, and a
 * staged list of linked-manga picks. Picks reach the form model only when Done is pressed. A
 * successful post marks the feed for refresh, closes and resets the sheet, and pushes the new
 * thread's detail screen.
 */
package eu.kanade.presentation.community.remote

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

import components.ButtonLoadingText
import components.CommunityBlockingOverlay
import components.CommunityBottomSheetBehavior
import components.CommunityEmptyState
import components.CommunityErrorState
import components.CommunityLoadingState
import components.CommunityScaffold

import app.dto.CommunityLinkedMangaDto
import app.dto.CommunityThreadDto
import app.model.MangaBookmark
import app.presentation.util.CommunityScreenBase
import eu.kanade.tachiyomi.data.ads.AdSchedule
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.ads.PreloadTakuFeedAds
import eu.kanade.tachiyomi.ui.ads.TakuFeedAd
import eu.kanade.tachiyomi.ui.ads.rememberShouldShowTakuDisplayAds
import eu.kanade.tachiyomi.ui.community.remote.BoardScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.LinkedMangaSearchScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RemoteFormScreenModel
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen

import i18n.Strings
import interactor.GetLibraryManga
import kotlinx.coroutines.launch
import library.LibraryManga
import i18n.formattedStringResource
import i18n.stringResource
import material.ExtendedFab
import preview.previewableImageBanner
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import util.isScrollingUp

/**
 * The four constructor values are the screen's only inputs. boardId is folded into every
 * screen-model tag below. postTemplateJson is decoded at 111, and allowLinkedManga is handed
 * unchanged to the form model; both default to null.
 */
data class CommunityThreadFeedScreen(
    val boardId: String,
    val boardName: String,
    val postTemplateJson: String? = null,
    val allowLinkedManga: Boolean? = null,
) : CommunityScreenBase() {

    /**
     * Builds the whole screen in one composable. The opt-ins cover FlowRow (layout API) and
     * PullToRefreshBox (Material 3 API), both used below.
     */
    @OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided. The navigator is used for popping,
        // for every push, and as the key of the effect at 131.
        val navigator = LocalNavigator.currentOrThrow
        // Keyed on postTemplateJson, so the JSON is decoded once for each distinct value rather
        // than on every recomposition. The result feeds the form model at 136.
        val postTemplate = remember(postTemplateJson) { decodePostTemplate(postTemplateJson) }
        // Tagging with boardId gives each board its own feed model, separate from the form model
        // tagged at 135.
        val boardScreenModel = rememberScreenModel(tag = "community_thread_feed_$boardId") {
            BoardScreenModel(boardId)
        }
        // The State object is kept as well as the delegated value. The effect helpers receive the
        // holder, so whenever they read it they get the current state, not the snapshot of the
        // composition that started them.
        val feedStateHolder = boardScreenModel.state.collectAsState()
        val feedState by feedStateHolder
        val snackbarHostState = remember { SnackbarHostState() }

        // LaunchedEffect cancels the running helper and starts a new one each time snackbarMessage
        // changes to a different value. An equal value does not restart it.
        LaunchedEffect(feedState.snackbarMessage) {
            ShowMessageSnackbarEffect(snackbarHostState, boardScreenModel, feedStateHolder)
        }

        // Keyed on error, so a new error message restarts the helper and cancels the previous run.
        LaunchedEffect(feedState.error) {
            // The empty-list error screen shows the message itself
            ShowSnackbarWithItemsEffect(snackbarHostState, boardScreenModel, feedStateHolder)
        }

        // The effect starts again each time this screen returns to the top of the stack (it
        // leaves composition under a pushed screen), so its first value is that return: a refresh
        // marked as pending, after a new thread was posted, runs then.
        LaunchedEffect(navigator) {
            // The helper receives the navigator, this screen instance and the feed model, so it
            // can compare the stack's top against this screen.
            ObserveLastItemEffect(navigator, this@CommunityThreadFeedScreen, boardScreenModel)
        }

        // A second model with its own tag holds the new-thread form. Closing the sheet resets its
        // fields through refreshFields rather than dropping the model.
        val formScreenModel = rememberScreenModel(tag = "community_new_thread_$boardId") {
            RemoteFormScreenModel(boardId, postTemplate, allowLinkedManga)
        }
        val formStateHolder = formScreenModel.state.collectAsState()
        val formState by formStateHolder
        // The image-picker launcher is registered only while isStaff is true. Otherwise pickImages
        // is null and the launch call at 651 does nothing through the safe call.
        // PickMultipleVisualMedia(10) caps one pick at ten items, and the returned URI list goes
        // straight to addAttachments.
        val pickImages = if (feedState.isStaff) {
            rememberLauncherForActivityResult(
                ActivityResultContracts.PickMultipleVisualMedia(10),
                formScreenModel::addAttachments,
            )
        } else {
            null
        }
        val feedListState = rememberLazyListState()
        val showDisplayAds = rememberShouldShowTakuDisplayAds()
        // Picked once each time this content enters composition, with no key. After returning from
        // a pushed screen a new interval may be drawn, which can move where ads fall at 374.
        val adInterval = remember { AdSchedule.INSTANCE.pickRandomStep() }
        // Gets the same flag that gates ad placement at 374, so preloading follows whether display
        // ads are shown.
        PreloadTakuFeedAds(showDisplayAds)
        // A non-null value opens the confirmation dialog at 212. The row's delete callback at 368
        // only stores the id here, and nothing is deleted until the dialog is confirmed.
        var pendingDeleteThreadId by remember { mutableStateOf<String?>(null) }
        // The sheet flags are kept as MutableState holders so they can be handed to effect
        // helpers, such as LoadSortedItemsEffect at 185, that read or set them outside this
        // composable's delegates.
        val showSheetHolder = remember { mutableStateOf(false) }
        var showSheet by showSheetHolder
        val sheetModeHolder = remember { mutableStateOf(RemoteListFilter.None) }
        var sheetMode by sheetModeHolder
        // Only the holder is passed on, to RemoteActionEffect at 207. Here the flag is only read:
        // it blocks a second tap at 205 and shows the loading dialog at 236.
        val openingLinkedMangaHolder = remember { mutableStateOf(false) }
        val openingLinkedManga by openingLinkedMangaHolder

        // Wrapping the Injekt lookups in remember does each lookup once per composition entry, not
        // on every recomposition.
        val getLibraryManga = remember { Injekt.get<GetLibraryManga>() }
        val mangaRepository = remember { Injekt.get<MangaRepository>() }
        // The messages are resolved here because stringResource is composable. The coroutine at
        // 207 cannot call composables, so it gets these plain strings instead.
        val linkedMangaMessages = LinkedMangaResolveMessages(
            missingSourceKey = stringResource(Strings.communityLinkedMangaSourceMissing),
            missingMangaUrl = stringResource(Strings.communityLinkedMangaNotInLibrary),
            sourceNotFound = stringResource(Strings.communityLinkedMangaUnsupported),
            loadFailed = stringResource(Strings.communityLinkedMangaOpenFailed),
        )
        // Jobs launched from this scope are cancelled when the screen leaves composition. An open
        // of a linked manga still in flight is dropped with it.
        val coroutineScope = rememberCoroutineScope()
        val userSession = remember { Injekt.get<UserSessionStore>() }
        // A blank user id is treated as no user, so ThreadRowCard gets null rather than an empty
        // string. Example: "" or "  " become null, and "17" stays "17".
        val currentUserId = userSession.authState?.userId?.takeUnless { it.isBlank() }
        // Filled by LoadSortedItemsEffect when the sheet opens. It starts empty, so the Library
        // picker shows its empty message at 466 until a load has written it.
        val libraryMangaHolder = remember { mutableStateOf(emptyList<LibraryManga>()) }
        val libraryManga by libraryMangaHolder
        // Staged picks for the picker modes. They are seeded from the form at 175, changed by the
        // pickers, written to the form only by Done at 523, and dropped by Cancel at 514.
        var selectedLinkedManga by remember { mutableStateOf(emptyList<MangaBookmark>()) }

        // Runs when sheetMode changes and reseeds the staged list only on entering a picker.
        // Example: the form holds [A]; the user opens Library and toggles B, giving [A, B]; Cancel
        // returns to None and the form still holds [A]; opening Library again reseeds [A].
        LaunchedEffect(sheetMode) {
            if (sheetMode != RemoteListFilter.None) {
                selectedLinkedManga = formState.linkedMangas
            }
        }

        // Opening the sheet always shows it in form mode. Every opening reloads the library list,
        // sorted by title, but only when linking is allowed, so libraryManga may still hold an
        // earlier load.
        LaunchedEffect(showSheet) {
            LoadSortedItemsEffect(showSheetHolder, sheetModeHolder, formStateHolder, getLibraryManga, libraryMangaHolder)
        }

        // Restarts whenever the form's allowLinkedManga flag changes. The helper gets the
        // form-state and sheet-mode holders, so it can act on the open sheet mode.
        LaunchedEffect(formState.allowLinkedManga) {
            ResetStateEffect(formStateHolder, sheetModeHolder)
        }

        // Keyed on isStaff, so it runs again when staff status changes. It gets the form model and
        // the feed state holder.
        LaunchedEffect(feedState.isStaff) {
            ForwardResultEffect(formScreenModel, feedStateHolder)
        }

        // Asks for the next page once the list nears its end (the last three lazy items, which may
        // be the spinner row or an ad rather than a thread). Only a change of that flag counts, so
        // loadMore runs when it turns from false to true, not on every scroll frame. If a short list
        // already fits on screen and loadMore adds nothing, no further call follows.
        LaunchedEffect(feedListState) {
            NearEndCollector(feedListState, boardScreenModel).collectNearEnd()
        }

        // Shared by thread rows (through toBookmark at 361) and the form's linked chips at 604.
        // The openingLinkedManga check stops a second coroutine from starting while one open is
        // still in progress.
        val onLinkedMangaClick: (MangaBookmark) -> Unit = { linked ->
            if (!openingLinkedManga) {
                coroutineScope.launch {
                    RemoteActionEffect(linked, mangaRepository, mangaRepository, linkedMangaMessages, navigator, snackbarHostState, openingLinkedMangaHolder)
                }
            }
        }

        // The dialog exists only while an id is pending. Confirm calls deleteThread and then
        // clears the id. Dismissing the dialog or pressing Cancel clears the id and makes no call.
        pendingDeleteThreadId?.let { threadId ->
            AlertDialog(
                onDismissRequest = { pendingDeleteThreadId = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            boardScreenModel.deleteThread(threadId)
                            pendingDeleteThreadId = null
                        },
                    ) {
                        Text(stringResource(Strings.communityDeleteThread))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { pendingDeleteThreadId = null }) {
                        Text(stringResource(Strings.actionCancel))
                    }
                },
                title = { Text(stringResource(Strings.communityDeleteThreadTitle)) },
                text = { Text(stringResource(Strings.communityDeleteThreadMessage)) },
            )
        }

        // Box draws later children above earlier ones. The FAB, the sheet, the snackbar host and
        // finally the blocking overlay are stacked over the scaffold in that order.
        Box(modifier = Modifier.fillMaxSize()) {
            if (openingLinkedManga) {
                LinkedMangaLoadingDialog()
            }
            // ifEmpty replaces only an empty name. A name made only of spaces is shown as it is.
            val title = boardName.ifEmpty { stringResource(Strings.communityThreadFeedTitle) }
            CommunityScaffold(
                title = title,
                onNavigateUp = { navigator.pop() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            ) { padding ->
                PullToRefreshBox(
                    isRefreshing = feedState.isRefreshing,
                    onRefresh = { boardScreenModel.refreshThreads() },
                    modifier = Modifier.padding(padding).fillMaxSize(),
                ) {
                    // The first matching branch wins. Example: while pulling to refresh an empty
                    // board, isRefreshing is true, so 258 is skipped; with no error, 268 shows the
                    // no-threads state under the refresh indicator. An error on a non-empty list
                    // falls through to the list, and the effect at 123 reports it instead.
                    when {
                        feedState.requiresLogin -> {
                            CommunityEmptyState(
                                stringResource(Strings.communityLoginRequiredTitle),
                                Modifier.fillMaxSize(),
                                stringResource(Strings.communityLoginRequiredMessage),
                            )
                        }
                        feedState.loading && feedState.threads.isEmpty() && !feedState.isRefreshing -> {
                            CommunityLoadingState(Modifier.fillMaxSize())
                        }
                        feedState.error != null && feedState.threads.isEmpty() -> {
                            CommunityErrorState(
                                feedState.error.orEmpty(),
                                Modifier.fillMaxSize(),
                                onRetry = { boardScreenModel.refreshThreads() },
                            )
                        }
                        feedState.threads.isEmpty() -> {
                            CommunityEmptyState(
                                stringResource(Strings.communityNoThreadsTitle),
                                Modifier.fillMaxSize(),
                                stringResource(Strings.communityNoThreadsMessage),
                            )
                        }
                        else -> {
                            // The 96 dp bottom padding lets the last rows scroll up past the area
                            // where the FAB sits at 404. The list state is created at 148 outside
                            // this branch, so its scroll position survives while a state screen
                            // replaces the list.
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                state = feedListState,
                                contentPadding = PaddingValues(
                                    top = RemoteDimens.listTopPadding,
                                    bottom = 96.dp,
                                ),
                            ) {
                                // The first item has no key and holds the sort control. It gets
                                // the current sort and setSortOrder, so picking an order goes
                                // straight to the feed model.
                                item {
                                    Column(modifier = Modifier.fillMaxWidth()) {
                                        CommunityRemoteHorizontalDivider()
                                        Box(modifier = Modifier.padding(horizontal = RemoteDimens.horizontalPadding)) {
                                            CommunitySearchField(
                                                feedState.sort,
                                                boardScreenModel::setSortOrder,
                                            )
                                        }
                                    }
                                }
                                // Staff only: a row of four status labels, each setting the feed's
                                // status filter when clicked.
                                if (feedState.isStaff) {
                                    item {
                                        Column(modifier = Modifier.fillMaxWidth()) {
                                            Column(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = RemoteDimens.horizontalPadding)
                                                    .padding(top = 12.dp, bottom = 4.dp),
                                            ) {
                                                Text(
                                                    text = stringResource(Strings.communityStatusFilterLabel),
                                                    modifier = Modifier.padding(bottom = 8.dp),
                                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                                    style = MaterialTheme.typography.labelMedium,
                                                )
                                                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                                                    // null pairs with All. A label is highlighted when
                                                    // its status equals statusFilter. Example: with
                                                    // statusFilter "pending" only the third label is
                                                    // primary and semi-bold; with null only All is. A
                                                    // value outside these four highlights none.
                                                    listOf(
                                                        null to stringResource(Strings.communityStatusAll),
                                                        "hidden" to stringResource(Strings.communityStatusHidden),
                                                        "pending" to stringResource(Strings.communityStatusPending),
                                                        "deleted" to stringResource(Strings.communityStatusDeleted),
                                                    ).forEach { (status, label) ->
                                                        val selected = feedState.statusFilter == status
                                                        Text(
                                                            text = label,
                                                            modifier = Modifier.clickable {
                                                                // The click is not guarded, so tapping the label
                                                                // that is already selected calls setStatusFilter
                                                                // again with the same value.
                                                                boardScreenModel.setStatusFilter(status)
                                                            },
                                                            color = if (selected) {
                                                                MaterialTheme.colorScheme.primary
                                                            } else {
                                                                MaterialTheme.colorScheme.onSurfaceVariant
                                                            },
                                                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                                                            style = MaterialTheme.typography.labelLarge,
                                                        )
                                                    }
                                                }
                                            }
                                            CommunityRemoteHorizontalDivider()
                                        }
                                    }
                                }
                                // The key uses the thread id, or the index when the id is null.
                                // Example: id "abc" gives "thread_abc", and a null id at index 4
                                // gives "thread_4".
                                feedState.threads.forEachIndexed { index, thread ->
                                    item(key = "thread_${thread.id ?: index}") {
                                        Column(modifier = Modifier.fillMaxWidth()) {
                                            Box(modifier = Modifier.padding(horizontal = RemoteDimens.horizontalPadding)) {
                                                ThreadRowCard(
                                                    thread,
                                                    feedState.isStaff,
                                                    currentUserId,
                                                    {
                                                        // A row whose id is null ignores clicks. Otherwise
                                                        // the row's DTO is serialized with CommunityJson and
                                                        // passed as initialThreadJson, together with
                                                        // threadId and boardId, to the detail screen.
                                                        thread.id?.let { threadId ->
                                                            val threadJson = CommunityJson.json.encodeToString(
                                                                CommunityThreadDto.serializer(),
                                                                thread,
                                                            )
                                                            navigator.push(
                                                                CommunityThreadDetailScreen(
                                                                    threadId,
                                                                    boardId,
                                                                    initialThreadJson = threadJson,
                                                                ),
                                                            )
                                                        }
                                                    },
                                                    { linked -> onLinkedMangaClick(linked.toBookmark()) },
                                                    { userId -> userId.toLongOrNull()?.let { navigator.push(ProfileHomeScreen(it)) } },
                                                    { id -> boardScreenModel.toggleThreadLike(id) },
                                                    { id -> boardScreenModel.toggleThreadFavorite(id) },
                                                    { id, pinned -> boardScreenModel.setThreadPinned(id, pinned) },
                                                    { id, featured -> boardScreenModel.setThreadFeatured(id, featured) },
                                                    { id, status -> boardScreenModel.updateThreadStatus(id, status) },
                                                    { id -> pendingDeleteThreadId = id },
                                                )
                                            }
                                            CommunityRemoteHorizontalDivider()
                                        }
                                    }
                                    // After a thread row, an ad item is added when ads are shown
                                    // and AdSchedule accepts this index, the list size, 3 and
                                    // adInterval. Its key prefix differs from the thread prefix,
                                    // so the two keys for one thread never collide.
                                    if (showDisplayAds &&
                                        AdSchedule.INSTANCE.isScheduled(index, feedState.threads.size, 3, adInterval)
                                    ) {
                                        item(key = "thread_feed_ad_${thread.id ?: index}") {
                                            TakuFeedAd(
                                                Modifier.padding(horizontal = RemoteDimens.horizontalPadding),
                                                showDisplayAds,
                                            )
                                            CommunityRemoteHorizontalDivider()
                                        }
                                    }
                                }
                                // The spinner row is appended only while loadingMore is true,
                                // after all threads and ads.
                                if (feedState.loadingMore) {
                                    item {
                                        Box(
                                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                                            contentAlignment = Alignment.Center,
                                        ) {
                                            CircularProgressIndicator()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The FAB is hidden on the login-required state. Otherwise it expands while the list
            // is scrolling up. A tap only sets showSheet, and the effect at 184 then sets the
            // sheet mode and reloads the library.
            if (!feedState.requiresLogin) {
                val expanded = feedListState.isScrollingUp()
                ExtendedFab(
                    { Text(stringResource(Strings.communityNewThread)) },
                    { Icon(Icons.Filled.Add, contentDescription = null) },
                    { showSheet = true },
                    Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 16.dp),
                    expanded,
                )
            }

            // A dismiss is ignored while posting or uploading images. Otherwise it does the same
            // three steps as the form's Cancel at 726 and a successful post at 740: close, return
            // to form mode, and refreshFields.
            CommunityBottomSheetBehavior(
                showSheet,
                {
                    if (!formState.submitting && !formState.uploadingImages) {
                        showSheet = false
                        sheetMode = RemoteListFilter.None
                        formScreenModel.refreshFields()
                    }
                },
            ) {
                // Picker modes get a 520 dp height cap instead of the outer verticalScroll, while
                // form mode scrolls as a whole. rememberScrollState is called only in the form
                // branch, so the form's scroll position resets after visiting a picker.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .then(
                            if (sheetMode != RemoteListFilter.None) {
                                Modifier.heightIn(max = 520.dp)
                            } else {
                                Modifier.verticalScroll(rememberScrollState())
                            },
                        )
                        .padding(horizontal = 20.dp, vertical = 8.dp),
                ) {
                    SheetHandle()
                    // The picker layout needs both a picker mode and allowLinkedManga. If linking
                    // is turned off while a picker mode is set, the form is shown instead.
                    if (sheetMode != RemoteListFilter.None && formState.allowLinkedManga) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            IconButton(
                                onClick = { sheetMode = RemoteListFilter.None },
                                enabled = !formState.submitting && !formState.uploadingImages,
                            ) {
                                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                            }
                            // The Library title is formatted with 6, the same argument as the
                            // linked-manga label at 560. The None case is never shown here because
                            // of the check at 439.
                            val sheetTitle = when (sheetMode) {
                                RemoteListFilter.Library ->
                                    formattedStringResource(Strings.communityLinkFromLibraryTitle, 6)
                                RemoteListFilter.Search ->
                                    stringResource(Strings.communityLinkSearchTitle)
                                RemoteListFilter.None -> ""
                            }
                            Text(
                                text = sheetTitle,
                                color = MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.titleLarge,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        when (sheetMode) {
                            RemoteListFilter.Library -> {
                                // An empty list shows a message rather than the picker. This
                                // covers both an empty library and the case where no load has
                                // filled libraryManga yet.
                                if (libraryManga.isEmpty()) {
                                    Text(
                                        text = stringResource(Strings.communityLibraryEmpty),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                } else {
                                    // The selected ids are the library items that match any staged
                                    // link through isLinkedTo. Example: with library items X (id
                                    // 1) and Y (id 2) and one staged link matching Y, the picker
                                    // gets [2]. A tapped item whose libraryMangaToLinked returns
                                    // null is ignored.
                                    LibraryMangaPicker(
                                        libraryManga,
                                        libraryManga.mapNotNull { item ->
                                            item.manga.id.takeIf {
                                                selectedLinkedManga.any { linked -> item.isLinkedTo(linked) }
                                            }
                                        },
                                        { item ->
                                            item.libraryMangaToLinked()?.let { linked ->
                                                selectedLinkedManga = toggleSelection(selectedLinkedManga, linked)
                                            }
                                        },
                                    )
                                }
                            }
                            RemoteListFilter.Search -> {
                                // Search works only for staff; a non-staff user in Search mode
                                // sees just the header and the buttons. The search model is
                                // created only when this branch first composes, with its own
                                // per-board tag.
                                if (feedState.isStaff) {
                                    val searchScreenModel = rememberScreenModel(tag = "community_manga_search_$boardId") {
                                        LinkedMangaSearchScreenModel()
                                    }
                                    val searchState by searchScreenModel.state.collectAsState()
                                    MangaSearchPicker(
                                        searchState,
                                        selectedLinkedManga,
                                        searchScreenModel::search,
                                        searchScreenModel::loadMore,
                                        { manga ->
                                            manga.mangaToLinked()?.let { linked ->
                                                selectedLinkedManga = toggleSelection(selectedLinkedManga, linked)
                                            }
                                        },
                                    )
                                }
                            }
                            RemoteListFilter.None -> Unit
                        }
                        // Cancel returns to the form without touching it, and the staged picks are
                        // reseeded on the next visit. Done replaces the form's linked list with
                        // the whole staged list through setAttachments, then returns to the form.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            TextButton(
                                onClick = { sheetMode = RemoteListFilter.None },
                                enabled = !formState.submitting,
                            ) {
                                Text(stringResource(Strings.actionCancel))
                            }
                            Spacer(Modifier.width(8.dp))
                            Button(
                                onClick = {
                                    formScreenModel.setAttachments(selectedLinkedManga)
                                    sheetMode = RemoteListFilter.None
                                },
                                enabled = !formState.submitting,
                            ) {
                                Text(stringResource(Strings.actionDone))
                            }
                        }
                    } else {
                        // Form mode. A present template switches to the templated title string;
                        // both titles fall back to the unnamed-board string when boardName is
                        // empty.
                        val template = formState.postTemplate
                        val formTitle = if (template != null) {
                            formattedStringResource(
                                Strings.communityNewTemplatedPostTitle,
                                boardName.ifEmpty { stringResource(Strings.communityUnnamedBoard) },
                            )
                        } else {
                            formattedStringResource(
                                Strings.communityNewThreadTitle,
                                boardName.ifEmpty { stringResource(Strings.communityUnnamedBoard) },
                            )
                        }
                        Text(
                            text = formTitle,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Spacer(Modifier.height(12.dp))
                        // The form model's error, when present, is shown above the linking section
                        // in the error color.
                        formState.error?.let { error ->
                            Text(
                                text = error,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.bodySmall,
                            )
                            Spacer(Modifier.height(8.dp))
                        }
                        // When linking is allowed, every user gets Pick from library and only
                        // staff get Search. Clear appears only while the form already holds linked
                        // entries.
                        if (formState.allowLinkedManga) {
                            Text(
                                text = formattedStringResource(Strings.communityLinkedMangaLabel, 6),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.labelLarge,
                            )
                            Spacer(Modifier.height(8.dp))
                            FlowRow(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                            ) {
                                if (feedState.isStaff) {
                                    OutlinedButton(
                                        onClick = { sheetMode = RemoteListFilter.Search },
                                        enabled = !formState.submitting,
                                    ) {
                                        Text(stringResource(Strings.communitySearchManga))
                                    }
                                }
                                OutlinedButton(
                                    onClick = { sheetMode = RemoteListFilter.Library },
                                    enabled = !formState.submitting,
                                ) {
                                    Text(stringResource(Strings.communityPickFromLibrary))
                                }
                                if (formState.linkedMangas.isNotEmpty()) {
                                    TextButton(
                                        onClick = { formScreenModel.clearAttachments() },
                                        enabled = !formState.submitting,
                                    ) {
                                        Text(stringResource(Strings.communityClearLinkedManga))
                                    }
                                }
                            }
                            if (formState.linkedMangas.isNotEmpty()) {
                                FlowRow(
                                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp),
                                ) {
                                    // Chips are drawn only for entries that pass
                                    // ColorParser.isRenderableManga. Entries that fail stay in the
                                    // form state, so only Clear at 585 removes them. Each chip's
                                    // remove button identifies its entry by sourceKey and
                                    // mangaUrl.
                                    formState.linkedMangas.filter { ColorParser.isRenderableManga(it.toDto()) }.forEach { linked ->
                                        Row(
                                            horizontalArrangement = Arrangement.spacedBy(0.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            ColorParser.linkedMangaChip(linked.toDto(), { onLinkedMangaClick(linked) })
                                            IconButton(
                                                onClick = { formScreenModel.removeEntry(linked.sourceKey, linked.mangaUrl) },
                                                enabled = !formState.submitting,
                                            ) {
                                                Icon(Icons.Filled.Close, contentDescription = null)
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            Text(
                                text = stringResource(Strings.communityLinkingUnavailable),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        Spacer(Modifier.height(12.dp))
                        // Title is one line and goes to setSubject. The body grows from 6 to 12
                        // visible lines and goes to setMessage.
                        CommunityRemoteFormCard {
                            OutlinedTextField(
                                value = formState.title,
                                onValueChange = formScreenModel::setSubject,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(stringResource(Strings.communityThreadTitleLabel)) },
                                singleLine = true,
                                shape = CommunityFieldShape,
                            )
                            OutlinedTextField(
                                value = formState.content,
                                onValueChange = formScreenModel::setMessage,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text(stringResource(Strings.communityThreadBodyLabel)) },
                                singleLine = false,
                                maxLines = 12,
                                minLines = 6,
                                shape = CommunityFieldShape,
                            )
                            // The image section needs both staff status and canAttachImages. The
                            // add button turns off once ten images are selected, matching the
                            // launcher's cap at 141, and it also stays off during submit and
                            // upload.
                            if (feedState.isStaff && formState.canAttachImages) {
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = formattedStringResource(Strings.communityImagesLabel, 10),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.labelLarge,
                                )
                                OutlinedButton(
                                    onClick = {
                                        pickImages?.launch(
                                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                                        )
                                    },
                                    modifier = Modifier.padding(top = 8.dp),
                                    enabled = !formState.submitting &&
                                        !formState.uploadingImages &&
                                        formState.selectedImageUris.size < 10,
                                ) {
                                    Text(
                                        if (formState.uploadingImages) {
                                            stringResource(Strings.communityUploadingImages)
                                        } else {
                                            stringResource(Strings.communityAddImages)
                                        },
                                    )
                                }
                                // The remove buttons are numbered from the current index plus one.
                                // Example: with three images, removing #2 turns the old #3 into #2
                                // on the next composition.
                                if (formState.selectedImageUris.isNotEmpty()) {
                                    previewableImageBanner(
                                        formState.selectedImageUris,
                                        null,
                                        Modifier
                                            .fillMaxWidth()
                                            .padding(top = 8.dp)
                                            .aspectRatio(16f / 9f)
                                            .heightIn(max = 180.dp),
                                        ContentScale.Crop,
                                    )
                                    FlowRow(
                                        modifier = Modifier.padding(top = 6.dp),
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalArrangement = Arrangement.spacedBy(6.dp),
                                    ) {
                                        formState.selectedImageUris.forEachIndexed { index, image ->
                                            TextButton(
                                                onClick = { formScreenModel.removeAttachment(image) },
                                                enabled = !formState.submitting && !formState.uploadingImages,
                                            ) {
                                                Text(formattedStringResource(Strings.communityImageNumber, index + 1))
                                            }
                                        }
                                    }
                                }
                            }
                            // The template name is trimmed, and a null or blank name falls back to
                            // a default title. Fields without a key are skipped, since
                            // return@forEach moves on to the next field. A missing value shows as
                            // "", and each edit is stored under the field's key.
                            if (template != null) {
                                Spacer(Modifier.height(8.dp))
                                val templateTitle = template.name?.trim().orEmpty()
                                    .ifEmpty { stringResource(Strings.communityTemplateFallbackTitle) }
                                Text(
                                    text = templateTitle,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    style = MaterialTheme.typography.titleMedium,
                                )
                                Text(
                                    text = stringResource(Strings.communityTemplateHint),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                (template.fields ?: emptyList()).forEach { field ->
                                    val key = field.key ?: return@forEach
                                    CommunityTemplateFieldInput(
                                        field,
                                        formState.templateFieldValues[key] ?: "",
                                        { value -> formScreenModel.setFieldValue(key, value) },
                                    )
                                }
                            }
                        }
                        // The form's Cancel checks submitting again inside the click, then does
                        // the same close and reset as the sheet dismiss at 418.
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            TextButton(
                                onClick = {
                                    if (!formState.submitting) {
                                        showSheet = false
                                        sheetMode = RemoteListFilter.None
                                        formScreenModel.refreshFields()
                                    }
                                },
                                enabled = !formState.submitting && !formState.uploadingImages,
                            ) {
                                Text(stringResource(Strings.actionCancel))
                            }
                            Spacer(Modifier.width(8.dp))
                            // submit gets a callback that receives the new threadId. The callback
                            // marks the feed for refresh, which the effect at 131 can act on when
                            // this screen is back on top. It then closes and resets the sheet and
                            // pushes the detail screen. The lookup reads the feed's current
                            // threads, and if the new id is not there, initialThreadJson is null.
                            Button(
                                onClick = {
                                    formScreenModel.submit { threadId ->
                                        boardScreenModel.markRefreshPending()
                                        showSheet = false
                                        sheetMode = RemoteListFilter.None
                                        formScreenModel.refreshFields()
                                        val threadJson = feedState.threads
                                            .firstOrNull { it.id == threadId }
                                            ?.let {
                                                CommunityJson.json.encodeToString(
                                                    CommunityThreadDto.serializer(),
                                                    it,
                                                )
                                            }
                                        navigator.push(
                                            CommunityThreadDetailScreen(
                                                threadId,
                                                boardId,
                                                initialThreadJson = threadJson,
                                            ),
                                        )
                                    }
                                },
                                enabled = !formState.submitting && !formState.uploadingImages,
                            ) {
                                // While submitting, the button shows loading text, and the enabled
                                // check above blocks repeated taps.
                                if (formState.submitting) {
                                    ButtonLoadingText(stringResource(Strings.communityPosting))
                                } else {
                                    Text(stringResource(Strings.communityPost))
                                }
                            }
                        }
                    }
                }
            }

            // Placed after the FAB and the sheet, so snackbars are drawn above both at the bottom
            // center.
            SnackbarHost(
                snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
            )
            // Composed last, so it lies above every other layer in the Box. It gets the feed's
            // isDeleting flag.
            CommunityBlockingOverlay(feedState.isDeleting)
        }
    }
}
