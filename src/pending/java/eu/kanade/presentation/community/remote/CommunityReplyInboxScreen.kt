package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import api.CommunityRemoteApi
import api.LikeItem
import api.ReplyItem
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.AppBarScaffold
import eu.kanade.tachiyomi.ui.community.remote.RemoteCommunityScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RemoteMangaScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RemoteScreenModel
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import i18n.MR
import kotlinx.coroutines.launch
import localization.stringResource
import repository.MangaRepository
import repository.RemoteMangaRepository
import screen.BaseScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import widget.TabText

data object CommunityReplyInboxScreen : BaseScreen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val remoteScreenModel = rememberScreenModel(tag = "community_reply_inbox") { RemoteMangaScreenModel() }
        val likeScreenModel = rememberScreenModel(tag = "community_like_inbox") { RemoteScreenModel() }
        val systemScreenModel = rememberScreenModel(tag = "system_notification_inbox") { RemoteCommunityScreenModel() }
        val replies by remoteScreenModel.state.collectAsState()
        val likes by likeScreenModel.state.collectAsState()
        val system by systemScreenModel.state.collectAsState()
        // rememberSaveable keeps the chosen tab across configuration changes and recreation. A
        // plain remember would reset it to Replies.
        val selectedTabState = rememberSaveable { mutableStateOf(ReplyInboxTab.Replies) }
        var selectedTab by selectedTabState
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        // These lookups are remembered so Injekt is queried once, not on every recomposition.
        val communityApi = remember { Injekt.get<CommunityRemoteApi>() }
        val communityRepository = remember { Injekt.get<RemoteMangaRepository>() }
        val mangaRepository = remember { Injekt.get<MangaRepository>() }
        var linkedMangaResolving by remember { mutableStateOf(false) }
        var sendingReply by remember { mutableStateOf(false) }
        // stringResource is composable, so the texts are read here during composition and captured
        // by the click handlers. They cannot be read inside the launched coroutines.
        val developerModeMessage = stringResource(MR.strings.community_post_manga_binding_developer_mode)
        val resolveMessages = LinkedMangaResolveMessages(
            missingSite = stringResource(MR.strings.community_post_manga_binding_missing_site),
            missingId = stringResource(MR.strings.community_post_manga_binding_missing_id),
            notFound = stringResource(MR.strings.community_post_manga_binding_not_found),
            resolveFailed = stringResource(MR.strings.community_post_manga_binding_resolve_failed),
        )

        // Keyed on the three models, this runs once per model instance. It loads the first page of
        // each tab up front, so every badge count is filled before its tab is opened.
        LaunchedEffect(remoteScreenModel, likeScreenModel, systemScreenModel) {
            remoteScreenModel.refreshPages(reset = true)
            likeScreenModel.refresh(reset = true)
            systemScreenModel.refresh(true)
        }
        // Shows the system inbox's action message whenever it changes
        LaunchedEffect(system.actionMessage) {
            // A null message shows nothing. Because the effect is keyed on the message, the same
            // text set again does not show a second snackbar.
            system.actionMessage?.let { message ->
                snackbarHostState.showSnackbar(message)
            }
        }

        // The item is hidden before any branch runs. It disappears even when the tap leads
        // nowhere.
        val onReplyClick: (ReplyItem) -> Unit = { item ->
            item.id?.let(remoteScreenModel::hideItem)
            val linkedManga = item.toLinkedMangaNavigation()
            when {
                linkedManga != null -> {
                    // The flag is set from inside the resolve helper through setResolving. While
                    // it is true, further taps on linked items do nothing, so only one resolve
                    // runs at a time.
                    if (!linkedMangaResolving) {
                        scope.launch {
                            navigateToResolvedLinkedManga(
                                link = linkedManga,
                                mangaRepository = mangaRepository,
                                remoteMangaRepository = communityRepository,
                                resolveMessages = resolveMessages,
                                navigator = navigator,
                                snackbarHostState = snackbarHostState,
                                setResolving = { linkedMangaResolving = it },
                            )
                        }
                    }
                }
                // Manga comments have no destination here. The tap only explains that developer
                // mode is needed.
                item.type == "manga_comment" -> scope.launch {
                    snackbarHostState.showSnackbar(developerModeMessage)
                }
                else -> {
                    val postId = item.postId?.takeIf { it.isNotBlank() }
                    when {
                        // While a post is already loading, a tap with a postId matches neither
                        // branch and is ignored. The thread fallback below runs only when postId
                        // is missing or blank.
                        postId != null && !sendingReply -> scope.launch {
                            openCommunityPost(
                                postId = postId,
                                communityApi = communityApi,
                                navigator = navigator,
                                snackbarHostState = snackbarHostState,
                                setLoading = { sendingReply = it },
                            )
                        }
                        postId == null -> {
                            val threadId = item.threadId?.takeIf { it.isNotBlank() }
                            if (threadId != null) navigator.push(ThreadScreen(threadId))
                        }
                    }
                }
            }
        }

        // The item's id goes to cancelRequest before routing, whether or not navigation follows.
        val onLikeClick: (LikeItem) -> Unit = { item ->
            item.id?.let(likeScreenModel::cancelRequest)
            val linkedManga = item.toLinkedMangaNavigation()
            when {
                linkedManga != null -> {
                    if (!linkedMangaResolving) {
                        scope.launch {
                            navigateToResolvedLinkedManga(
                                link = linkedManga,
                                mangaRepository = mangaRepository,
                                remoteMangaRepository = communityRepository,
                                resolveMessages = resolveMessages,
                                navigator = navigator,
                                snackbarHostState = snackbarHostState,
                                setResolving = { linkedMangaResolving = it },
                            )
                        }
                    }
                }
                item.type == "manga_comment" -> scope.launch {
                    snackbarHostState.showSnackbar(developerModeMessage)
                }
                // Community replies only open the post. Unlike the default branch, there is no
                // thread fallback when postId is absent.
                item.type == "community_reply" -> {
                    val postId = item.postId?.takeIf { it.isNotBlank() }
                    if (postId != null && !sendingReply) {
                        scope.launch {
                            openCommunityPost(
                                postId = postId,
                                communityApi = communityApi,
                                navigator = navigator,
                                snackbarHostState = snackbarHostState,
                                setLoading = { sendingReply = it },
                            )
                        }
                    }
                }
                else -> {
                    // threadId wins over postId whenever it is non-null. A blank result means no
                    // navigation.
                    val postId = (item.threadId ?: item.postId)?.takeIf { it.isNotBlank() }
                    if (postId != null) navigator.push(ThreadScreen(postId))
                }
            }
        }

        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            if (linkedMangaResolving) LinkedMangaLoadingDialog()
            AppBarScaffold(
                title = stringResource(MR.strings.community_reply_inbox_title),
                onBackClicked = { navigator.pop() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            ) { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues).fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The tab index is the enum ordinal, so the order of ReplyInboxTab entries
                    // must match the order in which they are drawn below.
                    PrimaryTabRow(selectedTabIndex = selectedTab.ordinal) {
                        ReplyInboxTab.entries.forEach { tab ->
                            val count = when (tab) {
                                ReplyInboxTab.Replies -> replies.unreadCount
                                ReplyInboxTab.Likes -> likes.unreadCount
                                // This when is exhaustive. A new tab will not compile until it
                                // supplies its unread count.
                                ReplyInboxTab.System -> system.unreadCount
                            }
                            Tab(
                                selected = selectedTab == tab,
                                onClick = { selectedTab = tab },
                                text = {
                                    TabText(
                                        text = stringResource(tab.titleRes),
                                        badgeCount = count.takeIf { it > 0 },
                                    )
                                },
                            )
                        }
                    }
                    // weight(1f) gives the list all the height left under the tab row, so the
                    // lists scroll inside it.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        when (selectedTab) {
                            ReplyInboxTab.Replies -> replyInboxContent(
                                state = replies,
                                onRefresh = { remoteScreenModel.refreshPages(reset = true) },
                                onLoadMore = remoteScreenModel::refreshPages,
                                onReplyClick = onReplyClick,
                                onProfileClick = { userId -> navigator.push(ProfileHomeScreen(userId)) },
                            )
                            ReplyInboxTab.Likes -> likeInboxContent(
                                state = likes,
                                onRefresh = { likeScreenModel.refresh(true) },
                                onLoadMore = likeScreenModel::refresh,
                                onLikeClick = onLikeClick,
                                onProfileClick = { userId -> navigator.push(ProfileHomeScreen(userId)) },
                            )
                            ReplyInboxTab.System -> systemNotificationContent(
                                state = system,
                                onRefresh = { systemScreenModel.refresh(true) },
                                onLoadMore = systemScreenModel::refresh,
                                onClaimReward = systemScreenModel::claimReward,
                                onMarkRead = systemScreenModel::markAsRead,
                            )
                        }
                    }
                }
            }
            // Drawn last in the Box, the snackbar sits above the scaffold, pinned to the bottom
            // edge.
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth())
        }
    }
}
