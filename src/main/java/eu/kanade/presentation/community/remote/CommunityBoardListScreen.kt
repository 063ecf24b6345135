/*
 * Shows the community board list as a Compose screen driven by BoardListScreenModel, whose state
 * flow decides every branch of the UI. The first composition asks the model to load, and
 * pull-to-refresh asks it to reload. The collected state then picks one view: a spinner, a login
 * prompt, an error, an empty message or the board list. The local Voyager navigator handles back,
 * the inbox, the thread feed and the board editor. The community navigator, falling back to the
 * local one, is used only for the login screen. Tapping a board serializes its post template to
 * JSON and pushes it to the thread feed with the board's id and name.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import community.CommunityScreenScaffold
import community.EmptyContent
import community.ErrorContent
import community.LoadingIndicator
import eu.kanade.presentation.account.AccountLoginScreen
import eu.kanade.tachiyomi.ui.community.remote.BoardListScreenModel
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import i18n.stringResource
import messages.StringKeys
import app.dto.CommunityPostTemplateDto
import app.presentation.util.CommunityScreenBase
import util.LocalCommunityNavigator

/**
 * A data object, so one instance serves every push of this screen, and the board data it shows
 * comes from the screen model's state.
 */
data object CommunityBoardListScreen : CommunityScreenBase() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun Content() {
        // The local Voyager navigator; currentOrThrow throws if this screen is composed outside a
        // Navigator.
        val currentNavigator = LocalNavigator.currentOrThrow
        // When LocalCommunityNavigator provides null, the login push goes onto the same local
        // stack as every other push.
        val navigator = LocalCommunityNavigator.current ?: currentNavigator
        // The tag keys the remembered model, so recompositions reuse the same BoardListScreenModel
        // instead of building a new one.
        val screenModel = rememberScreenModel(tag = "community_board_list") { BoardListScreenModel() }
        // Each new state emitted by the model triggers recomposition of everything below that
        // reads it.
        val state by screenModel.state.collectAsState()
        // Keyed on Unit, the load runs once when Content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit) { screenModel.loadCommunity() }
        // The back arrow and up action appear only when the local stack holds more than one
        // screen; at a root with size 1 both are null, so no navigation icon shows.
        CommunityScreenScaffold(
            title = stringResource(StringKeys.communityTitle),
            onNavigateUp = if (currentNavigator.size > 1) {
                { currentNavigator.pop() }
            } else {
                null
            },
            navigationIcon = if (currentNavigator.size > 1) Icons.AutoMirrored.Filled.ArrowBack else null,
            actions = {
                if (state.isLoggedIn) {
                    // The inbox button exists only for logged-in users.
                    IconButton(onClick = { currentNavigator.push(CommunityReplyInboxScreen) }) {
                        BadgedBox(
                            badge = {
                                if (state.unreadTotal > 0) {
                                    // The badge is hidden at zero, and the count text is capped: 7
                                    // shows "7", 150 shows "99+".
                                    Badge { Text(if (state.unreadTotal > 99) "99+" else "${state.unreadTotal}") }
                                }
                            },
                        ) {
                            Icon(Icons.Outlined.Notifications, contentDescription = stringResource(eu.kanade.tachiyomi.R.string.community_reply_inbox_title))
                        }
                    }
                }
            },
        ) { padding ->
            PullToRefreshBox(
                isRefreshing = state.isRefreshing,
                onRefresh = { screenModel.reloadCommunity() },
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
            ) {
                // Branch order matters here. The spinner wins only on a first load with no boards
                // and no pull refresh running. A login requirement outranks both errors and loaded
                // boards. An error with boards already loaded falls through to the list, so those
                // boards stay visible.
                when {
                    state.loading && state.boards.isEmpty() && !state.isRefreshing -> {
                        LoadingIndicator(modifier = Modifier.fillMaxSize())
                    }
                    state.requiresLogin -> {
                        LoginRequired(
                            loginClickable = { navigator.push(AccountLoginScreen()) },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    state.error != null && state.boards.isEmpty() -> {
                        // Retry re-runs the initial loadCommunity rather than the pull-to-refresh
                        // reload.
                        ErrorContent(
                            message = state.error ?: "",
                            onRetry = screenModel::loadCommunity,
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    state.boards.isEmpty() -> {
                        EmptyContent(
                            description = stringResource(StringKeys.noBoardsDescription),
                            title = stringResource(StringKeys.noBoardsTitle),
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(vertical = RemoteDimens.smallPadding),
                        ) {
                            // Item keys come from board ids, with a null id turned into the empty
                            // string.
                            itemsIndexed(
                                state.boards,
                                key = { _, board -> board.id ?: "" },
                            ) { index, board ->
                                Column(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    // A divider goes above the first board only, and one below
                                    // every board. Three boards therefore get four dividers, with
                                    // no doubled lines between items.
                                    if (index == 0) {
                                        CommunityRemoteHorizontalDivider()
                                    }
                                    Box(
                                        modifier = Modifier.padding(horizontal = RemoteDimens.defaultPadding),
                                        contentAlignment = Alignment.TopStart,
                                    ) {
                                        // The user's staff status is passed through as
                                        // linkedMangaEnabled.
                                        BoardItem(
                                            board = board,
                                            linkedMangaEnabled = state.isStaff,
                                            onClick = {
                                                val boardId = board.id
                                                // Boards that aren't public only open with linked manga enabled
                                                if (boardId != null && (board.enabled != false || state.isStaff)) {
                                                    // A board opens only when it has a non-null id and
                                                    // either its enabled flag is true or null or the
                                                    // user is staff. The template, if present, is
                                                    // encoded with the shared CommunityJson
                                                    // configuration so it can travel as a plain string
                                                    // argument; a missing template passes null.
                                                    val templateJson = board.postTemplate?.let { template ->
                                                        CommunityJson.json.encodeToString(
                                                            CommunityPostTemplateDto.serializer(),
                                                            template,
                                                        )
                                                    }
                                                    // A null board name is passed to the feed as an
                                                    // empty string.
                                                    currentNavigator.push(
                                                        CommunityThreadFeedScreen(
                                                            boardId = boardId,
                                                            boardName = board.name ?: "",
                                                            postTemplateJson = templateJson,
                                                            allowLinkedManga = board.allowLinkedManga,
                                                        ),
                                                    )
                                                }
                                            },
                                            onInfoClick = {
                                                val boardId = board.id
                                                if (boardId != null) {
                                                    // The info action opens the board editor for any
                                                    // board with an id, whatever its enabled flag or the
                                                    // user's staff status.
                                                    currentNavigator.push(CommunityEditBoardScreen(boardId))
                                                }
                                            },
                                        )
                                    }
                                    CommunityRemoteHorizontalDivider()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
