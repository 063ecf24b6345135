/*
 * Shows a three-tab inbox of replies, likes and system notifications, each backed by its own
 * screen model whose state flow is collected into Compose state. All three unread totals feed the
 * tab badges at once, while only the selected tab's list is composed. Taps on reply and like rows
 * go through onReplyClick and onLikeClick, which mark the item read and then route by item type:
 * to a snackbar for manga comments, to NavigatorPushCollector (guarded by the sendingReply flag)
 * for post ids, or straight to CommunityThreadDetailScreen for thread ids. The three tab bodies
 * share InboxList for pull-to-refresh, the empty or error text and paging, and the reply and like
 * tabs draw each entry with InboxRow.
 */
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
import app.dto.CommunityApi2 as CommunityRemoteApi
import app.dto.CommunityLikeInboxItemDto as LikeItem
import app.dto.CommunityReplyInboxItemDto as ReplyItem
import app.presentation.util.CommunityScreenBase as BaseScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.community.remote.CommunityLikeInboxScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityLikeInboxState
import eu.kanade.tachiyomi.ui.community.remote.CommunityReplyInboxScreenModel
import eu.kanade.tachiyomi.ui.community.remote.RepliesState
import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationScreenModel
import eu.kanade.tachiyomi.ui.community.remote.SystemNotificationState
import eu.kanade.tachiyomi.ui.community.remote.getErrorMessage
import components.CommunityScaffold as AppBarScaffold
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * One object instance serves every visit, so per-visit data lives in the remembered screen models
 * and Compose state inside Content, not in fields.
 */
data object CommunityReplyInboxScreen : BaseScreen() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Distinct tags keep the three models apart under the same screen key, and Voyager keeps
        // each across recomposition and configuration change.
        val remoteScreenModel = rememberScreenModel(tag = "community_reply_inbox") { CommunityReplyInboxScreenModel() }
        val likeScreenModel = rememberScreenModel(tag = "community_like_inbox") { CommunityLikeInboxScreenModel() }
        val systemScreenModel = rememberScreenModel(tag = "system_notification_inbox") { SystemNotificationScreenModel() }
        val replies by remoteScreenModel.state.collectAsState()
        val likes by likeScreenModel.state.collectAsState()
        // The State holder itself is kept so it can be handed to SnackbarMessageCollector, rather
        // than a value read once at composition time.
        val systemHolder = systemScreenModel.state.collectAsState()
        val system by systemHolder
        // rememberSaveable keeps the chosen tab across configuration change, since an enum is
        // Serializable and fits in the saved Bundle.
        val selectedTabState = rememberSaveable { mutableStateOf(ReplyInboxTab.Replies) }
        var selectedTab by selectedTabState
        val snackbarHostState = remember { SnackbarHostState() }
        val scope = rememberCoroutineScope()
        val communityApi = remember { Injekt.get<CommunityRemoteApi>() }
        var linkedMangaResolving by remember { mutableStateOf(false) }
        // The holder goes to NavigatorPushCollector, while the click handlers read sendingReply
        // and start no new lookup while it reads true.
        val sendingReplyHolder = remember { mutableStateOf(false) }
        val sendingReply by sendingReplyHolder
        // Read here because stringResource is composable and cannot be called inside the click
        // lambdas or the coroutines they launch.
        val developerModeMessage = stringResource(R.string.community_post_manga_binding_developer_mode)

        // Each model loads its first page once per model instance, all three up front, so every
        // badge count is filled before its tab is opened.
        LaunchedEffect(remoteScreenModel, likeScreenModel, systemScreenModel) {
            // The action is invoked with the effect's CoroutineScope, so its work is cancelled if
            // a model changes or the screen leaves composition.
            RemoteRefreshAction(remoteScreenModel, likeScreenModel, systemScreenModel)(this)
        }
        // Shows the system inbox's action message whenever it changes
        LaunchedEffect(system.actionMessage) {
            // Keyed on actionMessage, the effect restarts for each new value; the same message
            // arriving twice in a row does not restart it.
            SnackbarMessageCollector(systemHolder, snackbarHostState)(this)
        }

        // The item is marked read before any branch runs, even when the tap leads nowhere.
        // The inbox items carry no manga url, so a manga comment has no page to open here.
        val onReplyClick: (ReplyItem) -> Unit = { item ->
            item.id?.let(remoteScreenModel::markRead)
            when {
                item.itemType == "manga_comment" -> scope.launch {
                    snackbarHostState.showSnackbar(developerModeMessage)
                }
                else -> {
                    // A blank replyId counts as absent, so the tap takes the thread route: replyId
                    // "  " with threadId "t1" opens thread t1.
                    val postId = item.replyId?.takeIf { it.isNotBlank() }
                    when {
                        // When postId is present but sendingReply is true, neither branch matches
                        // and the tap only marks the item read.
                        postId != null && !sendingReply -> scope.launch {
                            NavigatorPushCollector(sendingReplyHolder, communityApi, postId, navigator, snackbarHostState)(this)
                        }
                        postId == null -> {
                            val threadId = item.threadId?.takeIf { it.isNotBlank() }
                            // With neither a reply id nor a thread id, nothing opens.
                            if (threadId != null) navigator.push(CommunityThreadDetailScreen(threadId))
                        }
                    }
                }
            }
        }

        // The item is marked read before routing, whether or not navigation follows.
        val onLikeClick: (LikeItem) -> Unit = { item ->
            item.id?.let(likeScreenModel::markRead)
            when {
                item.targetType == "manga_comment" -> scope.launch {
                    snackbarHostState.showSnackbar(developerModeMessage)
                }
                // Liked replies use the same post lookup as replies; a blank or missing targetId,
                // or sendingReply being true, leaves only the read mark.
                item.targetType == "community_reply" -> {
                    val postId = item.targetId?.takeIf { it.isNotBlank() }
                    if (postId != null && !sendingReply) {
                        scope.launch {
                            NavigatorPushCollector(sendingReplyHolder, communityApi, postId, navigator, snackbarHostState)(this)
                        }
                    }
                }
                else -> {
                    // threadId is preferred and targetId is the fallback, and blankness is checked
                    // after that choice: threadId null with targetId "p9" opens p9, but a threadId
                    // of "" wins over targetId and then nothing opens.
                    val postId = (item.threadId ?: item.targetId)?.takeIf { it.isNotBlank() }
                    if (postId != null) navigator.push(CommunityThreadDetailScreen(postId))
                }
            }
        }

        // The Box lets the snackbar host be aligned to the bottom and drawn above the scaffold,
        // since it comes later in the Box.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            if (linkedMangaResolving) LinkedMangaLoadingDialog()
            AppBarScaffold(
                title = stringResource(R.string.community_reply_inbox_title),
                onNavigateUp = { navigator.pop() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            ) { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues).fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The index is the enum ordinal, so tab positions follow the declaration order
                    // of ReplyInboxTab.
                    PrimaryTabRow(selectedTabIndex = selectedTab.ordinal) {
                        ReplyInboxTab.entries.forEach { tab ->
                            val count = when (tab) {
                                ReplyInboxTab.Replies -> replies.unreadTotal
                                ReplyInboxTab.Likes -> likes.unreadTotal
                                ReplyInboxTab.System -> system.unreadTotal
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
                    // weight(1f) gives the list the height left under the tab row, so
                    // PullToRefreshBox and LazyColumn fill a bounded area.
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // Only the selected list is composed; switching tabs disposes the other,
                        // so its scroll position starts over when it returns.
                        when (selectedTab) {
                            ReplyInboxTab.Replies -> replyInboxContent(
                                state = replies,
                                onRefresh = { remoteScreenModel.refreshPages(reset = true) },
                                onLoadMore = remoteScreenModel::loadNextPage,
                                onReplyClick = onReplyClick,
                                onProfileClick = { userId -> navigator.push(ProfileHomeScreen(userId)) },
                            )
                            ReplyInboxTab.Likes -> likeInboxContent(
                                state = likes,
                                onRefresh = { likeScreenModel.refresh(true) },
                                onLoadMore = likeScreenModel::loadNextPage,
                                onLikeClick = onLikeClick,
                                onProfileClick = { userId -> navigator.push(ProfileHomeScreen(userId)) },
                            )
                            ReplyInboxTab.System -> systemNotificationContent(
                                state = system,
                                onRefresh = { systemScreenModel.refresh(true) },
                                onLoadMore = systemScreenModel::loadMore,
                                onClaimReward = systemScreenModel::claim,
                                onMarkRead = systemScreenModel::markRead,
                            )
                        }
                    }
                }
            }
            SnackbarHost(hostState = snackbarHostState, modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth())
        }
    }
}

/** The inbox's tabs, in the order they are drawn. */
enum class ReplyInboxTab(val titleRes: Int) {
    /**
     * Declaration order sets each ordinal, which PrimaryTabRow uses as the selected index.
     */
    Replies(R.string.community_inbox_replies),
    Likes(R.string.community_inbox_likes),
    System(R.string.community_inbox_system),
}

/** A tab's title with its unread count as a badge, when there is one. */
@Composable
private fun TabText(text: String, badgeCount: Int?) {
    // A null count means nothing unread, so the plain title is drawn without a badge.
    if (badgeCount == null) {
        Text(text)
    } else {
        BadgedBox(badge = { Badge { Text(badgeCount.toString()) } }) { Text(text) }
    }
}

/** A pull-to-refresh list that asks for the next page at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun <T> InboxList(
    items: List<T>,
    isRefreshing: Boolean,
    hasMore: Boolean,
    error: String?,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    row: @Composable (T) -> Unit,
) {
    // The refresh indicator follows the model's isRefreshing flag, and a pull calls onRefresh.
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize()) {
            // The error shows only while the list is empty; once rows exist, an error is not shown
            // here.
            if (items.isEmpty()) {
                item { Text(error ?: stringResource(R.string.community_inbox_empty), Modifier.padding(16.dp)) }
            }
            // No item keys are given, so rows are matched by position when the list changes.
            items(items) { item ->
                row(item)
                HorizontalDivider()
            }
            // The trailing item exists only while hasMore is true, and it is composed once the
            // list is scrolled to its end.
            if (hasMore) {
                item {
                    // Keyed on items.size: with 20 items it calls onLoadMore once; if a page
                    // brings the list to 40 while this item stays in view, the new key fires the
                    // next request, and scrolling away and back runs it again.
                    LaunchedEffect(items.size) { onLoadMore() }
                    // The button lets the user ask again by hand when the automatic request adds
                    // nothing.
                    TextButton(onClick = onLoadMore) { Text(stringResource(R.string.community_load_more)) }
                }
            }
        }
    }
}

/** One inbox row: who, what, and whether it is still unread. */
@Composable
private fun InboxRow(name: String, text: String, unread: Boolean, onClick: () -> Unit, onNameClick: () -> Unit) {
    // The whole row takes the tap as onClick, with padding inside the click area so the ripple
    // covers it.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 12.dp)) {
        Row {
            // The name has its own clickable, which takes taps on the name so they go to
            // onNameClick instead of the row's onClick.
            Text(name, Modifier.clickable(onClick = onNameClick), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelLarge)
            if (unread) {
                Spacer(Modifier.width(8.dp))
                Text(stringResource(R.string.community_inbox_unread), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
            }
        }
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Reply rows show who replied, falling back to the anonymous-user string, with the reply text; an
 * isRead of null counts as unread.
 */
@Composable
private fun replyInboxContent(
    state: RepliesState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onReplyClick: (ReplyItem) -> Unit,
    onProfileClick: (Long) -> Unit,
) = InboxList(state.items, state.isRefreshing, state.hasMore, state.error, onRefresh, onLoadMore) { item ->
    InboxRow(
        stringResource(R.string.community_inbox_replied, displayName(item.replyAuthor, stringResource(R.string.community_anonymous_user))),
        item.replyContent.orEmpty(),
        item.isRead != true,
        { onReplyClick(item) },
        { item.replyAuthor?.userId?.toLongOrNull()?.let(onProfileClick) },
    )
}

/**
 * Like rows show who liked and the liked content, following the same read and profile rules as
 * reply rows.
 */
@Composable
private fun likeInboxContent(
    state: CommunityLikeInboxState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onLikeClick: (LikeItem) -> Unit,
    onProfileClick: (Long) -> Unit,
) = InboxList(state.items, state.isRefreshing, state.hasMore, state.error, onRefresh, onLoadMore) { item ->
    InboxRow(
        stringResource(R.string.community_inbox_liked, displayName(item.likeAuthor, stringResource(R.string.community_anonymous_user))),
        item.targetContent.orEmpty(),
        item.isRead != true,
        { onLikeClick(item) },
        { item.likeAuthor?.userId?.toLongOrNull()?.let(onProfileClick) },
    )
}

/**
 * System rows have no author, so both the row tap and the title tap mark the notification read.
 */
@Composable
private fun systemNotificationContent(
    state: SystemNotificationState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onClaimReward: (Long) -> Unit,
    onMarkRead: (Long) -> Unit,
) = InboxList(state.items, state.isRefreshing, state.hasMore, state.error, onRefresh, onLoadMore) { item ->
    val id = item.id ?: return@InboxList
    Column {
        InboxRow(item.title.orEmpty(), item.content.orEmpty(), item.isRead != true, { onMarkRead(id) }, { onMarkRead(id) })
        // A reward can be claimed once; the button is off while its claim runs.
        if (item.rewardAmount != null && item.claimed != true) {
            TextButton(onClick = { onClaimReward(id) }, enabled = id !in state.claimingIds, modifier = Modifier.padding(horizontal = 8.dp)) {
                // The label shows rewardAmount, with 0 used if the second read returns null.
                Text(stringResource(R.string.community_claim_reward, item.rewardAmount ?: 0))
            }
        }
    }
}
