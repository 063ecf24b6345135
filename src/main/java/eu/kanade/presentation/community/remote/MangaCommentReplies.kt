/*
 * Shows the replies under one root comment as a scrollable list and loads them page by page from
 * the comment API using a cursor. Every load goes through loadReplies, which is the only code that
 * writes the screen's observable state. Content reads that state to pick a loading, error, empty
 * or list view. The first page is requested when the screen is composed. Later pages are requested
 * by a footer item at the end of the list, and the next cursor comes from each response.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import app.dto.MangaCommentApi as CommentApi
import app.dto.MangaCommentDto as MangaComment
import components.ButtonLoadingText
import components.CommunityEmptyState
import components.CommunityErrorState
import components.CommunityLoadingState
import components.CommunityScaffold
import androidx.compose.runtime.rememberCoroutineScope
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.manga.MangaCommentItem as MangaCommentReply
import eu.kanade.tachiyomi.ui.manga.toMangaCommentItem
import kotlinx.coroutines.launch
import eu.kanade.tachiyomi.ui.community.remote.getErrorMessage
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import i18n.stringResource
import app.presentation.util.CommunityScreenBase
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class MangaCommentReplies(
    private val sourceKey: String,
    private val rootCommentId: String,
    private val rootCommentSource: String,
) : CommunityScreenBase() {
    /**
     * Set after the first-page attempt ends, whether it succeeded or failed, so the launch effect
     * does not fetch again when the screen returns to composition.
     */
    private var loaded by mutableStateOf(false)
    /**
     * Starts true so the first frame shows the loading view; while it is true, appends are
     * refused.
     */
    private var initialLoading by mutableStateOf(true)
    private var loading by mutableStateOf(false)
    private var error by mutableStateOf<String?>(null)
    private var replies by mutableStateOf<List<MangaCommentReply>>(emptyList())
    /**
     * Both paging fields come only from the last response's page metadata; a missing page object
     * gives null and false, which stops any further appends.
     */
    private var nextCursor by mutableStateOf<String?>(null)
    private var hasNextPage by mutableStateOf(false)

    // refresh = true appends the page after nextCursor; false loads the first page.
    private suspend fun loadReplies(commentApi: CommentApi, fallbackAuthorName: String, refresh: Boolean) {
        // An append is skipped while the first page is pending, while another append runs, or when
        // the server reported no more pages or no cursor.
        if (refresh && (initialLoading || loading || !hasNextPage || nextCursor == null)) return
        if (!refresh && loading) return
        // Raises only the flag for this kind of load, so the view can tell a full-screen load from
        // a footer load.
        if (refresh) loading = true else initialLoading = true
        error = null
        runCatching {
            commentApi.listMangaCommentReplies(
                sourceKey,
                rootCommentId,
                cursor = if (refresh) nextCursor else null,
            )
        }.onSuccess { page ->
            val next = page.items.orEmpty().map { it.toMangaReplyPresentation(fallbackAuthorName) }
            // An append keeps the existing order and adds the new page after it, so 20 shown plus
            // 20 fetched gives 40. A first-page load replaces the list.
            replies = if (refresh) replies + next else next
            nextCursor = page.page?.nextCursor
            hasNextPage = page.page?.hasMore == true
        }.onFailure { t ->
            error = t.getErrorMessage()
        }
        // Both busy flags are cleared on success and on failure. A failure leaves error set, which
        // stops the footer's automatic loading until the user taps.
        if (!refresh) loaded = true
        initialLoading = false
        loading = false
    }

    // Blank names fall back to the user id, then to the given placeholder; the manga screen's
    // conversion does the same for its comments.
    private fun MangaComment.toMangaReplyPresentation(fallbackAuthorName: String): MangaCommentReply =
        toMangaCommentItem(rootCommentSource, fallbackAuthorName)

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Remembered so the dependency lookup runs once while this content stays composed.
        val commentApi = remember { Injekt.get<CommentApi>() }
        val unknownUserName = stringResource(R.string.community_anonymous_user)
        val scope = rememberCoroutineScope()
        // Keyed on the root id. The loaded check keeps a return to this screen from refetching
        // replies that are already held.
        LaunchedEffect(rootCommentId) {
            if (rootCommentId.isNotBlank() && !loaded) {
                loadReplies(commentApi, unknownUserName, refresh = false)
            }
        }
        CommunityScaffold(
            title = stringResource(R.string.community_comment_replies),
            onNavigateUp = { navigator.pop() },
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
        ) { scaffoldPadding ->
            when {
                // The branch order matters: the loading and error views replace the list only when
                // nothing is shown yet, so a failed append keeps the replies and reports the error
                // in the footer.
                initialLoading && replies.isEmpty() -> CommunityLoadingState(
                    modifier = Modifier.padding(scaffoldPadding).fillMaxSize(),
                )
                error != null && replies.isEmpty() -> CommunityErrorState(
                    message = error.orEmpty(),
                    modifier  = Modifier.padding(scaffoldPadding).fillMaxSize(),
                    onRetry = { scope.launch { loadReplies(commentApi, unknownUserName, refresh = false) } },
                )
                replies.isEmpty() -> CommunityEmptyState(
                    stringResource(R.string.community_no_comment_replies),
                    Modifier.padding(scaffoldPadding).fillMaxSize(),
                    stringResource(R.string.community_no_comment_replies_hint),
                )
                else -> {
                    LazyColumn(
                        modifier = Modifier.padding(scaffoldPadding).fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Reply ids serve as lazy-list keys, so they must be distinct across all
                        // appended pages.
                        items(replies, key = { reply: MangaCommentReply -> reply.id }) {
                            // The row passes an id to the click handler, and that id opens a
                            // profile screen.
                            MangaReplyRow(it, onClick = { id -> navigator.push(ProfileHomeScreen(id)) })
                        }
                        if (hasNextPage) {
                            item {
                                // The footer is composed only when scrolled near, and keying on
                                // nextCursor and loading starts the next page once the previous
                                // one ends without an error.
                                LaunchedEffect(nextCursor, loading) {
                                    // The load is launched in the screen scope rather than the
                                    // effect's own scope, so it is not cancelled when the footer
                                    // scrolls out of composition.
                                    if (!loading && error == null) scope.launch { loadReplies(commentApi, unknownUserName, refresh = true) }
                                }
                                if (loading) {
                                    ButtonLoadingText(stringResource(R.string.community_loading_more))
                                } else {
                                    // After a failed append this shows the error message in place
                                    // of the load-more label. Tapping calls loadReplies again,
                                    // which clears the error first.
                                    Text(
                                        error ?: stringResource(R.string.community_load_more),
                                        modifier = Modifier.fillMaxWidth()
                                            .clickable { scope.launch { loadReplies(commentApi, unknownUserName, refresh = true) } }
                                            .padding(vertical = 12.dp),
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
