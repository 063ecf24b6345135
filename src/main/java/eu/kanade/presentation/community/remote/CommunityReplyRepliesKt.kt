/*
 * Shows one top-level reply and the replies beneath it as a paged, indented list, with a dialog
 * for answering, likes, deletion and a scroll that jumps to a chosen reply.
 * CommunityReplyRepliesScreen holds all state: the root, the loaded replies, the paging cursor,
 * the highlight, the scroll target and the open dialogs. It loads pages through the community
 * service and combines them with mergeReplies. The list puts the root at index 0 when it is known,
 * which is why findReplyPosition counts from 1. getReplyDepth sets each row's indent, and
 * resolveReplyTargetId picks where tapping a "replying to" label should scroll. The public show*
 * functions only forward to the private composables.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import app.presentation.util.CommunityScreenBase
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import components.CommunityErrorState
import components.CommunityLoadingState
import components.CommunityScaffold
import eu.kanade.presentation.components.ThreadPostCard
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.community.remote.CommunityJson
import eu.kanade.tachiyomi.ui.community.remote.getCommunityService
import eu.kanade.tachiyomi.ui.community.remote.getErrorMessage
import eu.kanade.tachiyomi.ui.community.remote.handleForbidden
import eu.kanade.tachiyomi.ui.community.remote.isStaff
import eu.kanade.tachiyomi.ui.profile.home.ProfileHomeScreen
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import app.dto.CommunityCreateReplyRequest
import app.dto.CommunityReplyDto as CommunityReply
import i18n.formattedStringResource
import i18n.stringResource
import eu.kanade.tachiyomi.R

/**
 * Public entry point that forwards every argument unchanged to the private ReplyRow.
 */
@Composable
fun showReplyRow(
    reply: CommunityReply, showLabel: Boolean, highlighted: Boolean,
    onUserClick: (String) -> Unit, onClick: () -> Unit, onReplyToClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ReplyRow(reply, showLabel, highlighted, onUserClick, onClick, onReplyToClick, modifier)
}

/**
 * Public entry point that forwards to the private NestedReplyItem; the footer keeps its empty
 * default.
 */
@Composable
fun showNestedReplyItem(
    reply: CommunityReply, depth: Int, highlighted: Boolean,
    onUserClick: (String) -> Unit, onClick: () -> Unit, onReplyToClick: () -> Unit,
) {
    NestedReplyItem(reply, depth, highlighted, onUserClick, onClick, onReplyToClick)
}

/**
 * Gives the item index in a list that has the root at 0 and the replies after it. For replies [a,
 * b, c], target b is found at 1 and becomes 2, and an unknown id gives -1. The root id gives 0
 * even when no root is loaded; the screen corrects for that itself.
 */
fun findReplyPosition(
    rootReplyId: String,
    replies: List<CommunityReply>,
    targetReplyId: String,
): Int {
    if (targetReplyId == rootReplyId) return 0
    return replies.indexOfFirst { it.id == targetReplyId }.takeIf { it >= 0 }?.plus(1) ?: -1
}

/**
 * Puts existing replies before incoming ones and passes the combined list to dedupeAndSortReplies.
 */
fun mergeReplies(
    existing: List<CommunityReply>,
    incoming: List<CommunityReply>,
): List<CommunityReply> = dedupeAndSortReplies(existing + incoming)

/**
 * Public entry point that forwards to the private NestedReplyDialog.
 */
@Composable
fun showNestedReplyDialog(
    authorName: String, text: String, isLoading: Boolean,
    onTextChange: (String) -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit,
) {
    NestedReplyDialog(authorName, text, isLoading, onTextChange, onConfirm, onDismiss)
}

/**
 * The new reply hangs under the target reply and addresses the target's author. When the author is
 * null, replyToUserId is null as well.
 */
fun createDraft(content: String, target: CommunityReply): CommunityCreateReplyRequest {
    return CommunityCreateReplyRequest(
        content = content,
        parentReplyId = target.id,
        replyToUserId = target.author?.userId,
    )
}

/**
 * One reply drawn as a tappable block: an optional label, the author header with an optional
 * "replying to" link, then the content and the creation time.
 */
@Composable
private fun ReplyRow(
    reply: CommunityReply,
    showLabel: Boolean,
    highlighted: Boolean,
    onUserClick: (String) -> Unit,
    onClick: () -> Unit,
    onReplyToClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once and used as the fallback name for both the author and the addressed user.
    val anonymousName = stringResource(R.string.community_anonymous_user)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                if (highlighted) {
                    MaterialTheme.colorScheme.primaryContainer
                } else {
                    MaterialTheme.colorScheme.surface
                },
            )
            .clickable(onClick = onClick)
            .padding(10.dp),
    ) {
        // Only the root row passes true here, so the label marks the top of the thread.
        if (showLabel) {
            Text(
                text = stringResource(R.string.community_reply),
                modifier = Modifier.padding(bottom = 6.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The header may report a null id; those taps are dropped, and other ids are turned
            // into strings before onUserClick.
            UserHeader(
                user = reply.author,
                fallbackName = displayName(reply.author, anonymousName),
                onClick = { id -> id?.let { onUserClick(it.toString()) } },
                avatarSize = 28.dp,
                nameStyle = MaterialTheme.typography.titleSmall,
                nameWeight = FontWeight.SemiBold,
                nameColor = MaterialTheme.colorScheme.onSurface,
            )
            // Shown only when the reply names an addressed user. The screen uses a tap here to
            // jump to the reply being answered.
            reply.replyToUser?.let { toUser ->
                Text(
                    text = formattedStringResource(
                        R.string.community_replying_to,
                        displayName(toUser, anonymousName),
                    ),
                    modifier = Modifier.clickable(onClick = onReplyToClick),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
        // Null content is shown as an empty body, not hidden.
        Text(
            text = reply.content.orEmpty(),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The timestamp is shown as the raw string from the DTO, with no formatting.
        Text(
            text = reply.createdAt.orEmpty(),
            modifier = Modifier.padding(top = 8.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

@Composable
private fun NestedReplyDialog(
    authorName: String,
    text: String,
    isLoading: Boolean,
    onTextChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            NestedReplyConfirmButton(onConfirm, isLoading, text)
        },
        dismissButton = {
            NestedReplyCancelButton(onDismiss, isLoading)
        },
        title = { NestedReplyTitle(authorName) },
        text = { NestedReplyTextField(isLoading, text, onTextChange) },
        // The window takes the sheet's own width: at the platform's default width it is measured at
        // two widths on each pass, and the text field asks for layout again each time.
        modifier = Modifier.fillMaxWidth(0.95f),
        properties = DialogProperties(usePlatformDefaultWidth = false),
    )
}

@Composable
private fun NestedReplyConfirmButton(
    onConfirm: () -> Unit,
    isLoading: Boolean,
    text: String,
) {
    // Sending needs the trimmed text to be 5 to 100 characters, inclusive. "  hi  " trims to 2 and
    // stays disabled, 100 characters pass and 101 do not. The button is also disabled while a send
    // is running.
    Button(
        onClick = onConfirm,
        enabled = !isLoading && text.trim().length in 5..100,
    ) {
        NestedReplyButtonContent(isLoading, this)
    }
}

@Composable
private fun NestedReplyButtonContent(isLoading: Boolean, scope: RowScope) {
    // While sending, a small spinner replaces the label, so the button keeps roughly the same
    // size.
    if (isLoading) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        Text(stringResource(R.string.community_send))
    }
}

@Composable
private fun NestedReplyCancelButton(onDismiss: () -> Unit, isLoading: Boolean) {
    // Disabled while a send runs, so this button cannot close the dialog mid-request.
    TextButton(onClick = onDismiss, enabled = !isLoading) {
        Text(stringResource(R.string.community_action_cancel))
    }
}

@Composable
private fun NestedReplyTitle(authorName: String) {
    Text(formattedStringResource(R.string.community_replying_to, authorName))
}

@Composable
private fun NestedReplyTextField(isLoading: Boolean, text: String, onTextChange: (String) -> Unit) {
    // Locked while sending so the draft cannot change under the running request. It grows from 3
    // to 8 lines.
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoading,
        placeholder = { Text(stringResource(R.string.community_reply_placeholder)) },
        maxLines = 8,
        minLines = 3,
    )
}

/**
 * Picks the reply that [sourceReply] answers: its parent when that parent was written by the
 * addressed user, otherwise the nearest earlier reply by that user, then a later one, then the root.
 */
fun resolveReplyTargetId(
    rootReplyId: String,
    rootReply: CommunityReply?,
    replies: List<CommunityReply>,
    sourceReply: CommunityReply,
): String? {
    // The addressed user comes from the embedded user object first, then from the raw
    // replyToUserId.
    val targetUserId = sourceReply.replyToUser?.userId
        ?: sourceReply.replyToUserId
    val parentReplyId = sourceReply.parentReplyId
    // A root parent resolves to rootReply, which may be null. Any other parent is searched among
    // the loaded replies, and a missing one gives null.
    val parentReply = when {
        parentReplyId == rootReplyId -> rootReply
        parentReplyId != null -> replies.firstOrNull { it.id == parentReplyId }
        else -> null
    }
    // A parent that is not the root counts when no user is addressed or when its author is that
    // user. If that parent is not loaded and a user is addressed, this is false.
    val parentMatchesTarget = parentReplyId != null &&
        parentReplyId != rootReplyId &&
        (targetUserId == null || parentReply?.author?.userId == targetUserId)

    if (parentMatchesTarget) return parentReplyId
    // With no addressed user, the parent id is the answer, whether it is the root or null.
    if (targetUserId == null) return parentReplyId

    // If the source is not in the list, every reply counts as earlier. The reversed slice tries
    // the nearest one first: for [A(u1), B(u2), C(u1), S] with S addressing u1, the order is C, B,
    // A and C wins.
    val sourceIndex = replies.indexOfFirst { it.id == sourceReply.id }
    val beforeSource = replies.take(sourceIndex.takeIf { it >= 0 } ?: replies.size).asReversed()
    beforeSource.firstOrNull { it.author?.userId == targetUserId }?.id?.let { return it }
    // A non-root parent by the target already returned above, so this holds only when the root is
    // the parent and its author is the target. An earlier reply by that user outranks it, but it
    // outranks a later one.
    if (
        parentReplyId != null &&
        parentReply?.author?.userId == targetUserId
    ) {
        return parentReplyId
    }
    // Then the first reply by the target after the source, in list order.
    replies.drop(if (sourceIndex >= 0) sourceIndex + 1 else 0)
        .firstOrNull { it.author?.userId == targetUserId }
        ?.id
        ?.let { return it }
    // Last match: the root itself, when the target wrote it; rootReplyId stands in if the root's
    // id is null.
    if (rootReply?.author?.userId == targetUserId) {
        return rootReply?.id ?: rootReplyId
    }

    // Nothing matched, so the parent id is returned, which may be the root or null.
    return parentReplyId
}

/** Indentation depth of a reply below the root, capped at 2. */
fun getReplyDepth(
    rootReplyId: String,
    reply: CommunityReply,
    repliesById: Map<String, CommunityReply>,
): Int {
    // A reply that names an addressed user is always drawn at depth 2, whatever its parent chain.
    val replyToUserDepth = if (reply.replyToUser != null) 2 else 1
    // Ids already walked; a repeated id stops the loop, so a parent cycle cannot spin.
    val visited = mutableSetOf(reply.id)
    var depth = 1
    var parentReplyId = reply.parentReplyId
    // With the cap at 2 the loop runs at most once. A non-root parent gives depth 2, a root or
    // null parent leaves 1, and a reply with no parent but an addressed user still ends at 2.
    while (parentReplyId != null && parentReplyId != rootReplyId && depth < 2 && visited.add(parentReplyId)) {
        depth += 1
        // A parent missing from the map stops the walk, but the step has already been counted, so
        // an unknown parent still yields 2.
        parentReplyId = repliesById[parentReplyId]?.parentReplyId ?: break
    }
    return maxOf(depth, replyToUserDepth)
}

/**
 * A reply row with one vertical bar per depth level on its left, the footer below it and a divider
 * at the bottom.
 */
@Composable
private fun NestedReplyItem(
    reply: CommunityReply,
    depth: Int,
    highlighted: Boolean,
    onUserClick: (String) -> Unit,
    onClick: () -> Unit,
    onReplyToClick: () -> Unit,
    footer: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Each deeper bar is fainter: at depth 2 the alphas are 0.70 and then 0.58.
        repeat(depth) { index ->
            Box(
                modifier = Modifier
                    .width(12.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                VerticalDivider(
                    modifier = Modifier.fillMaxHeight(),
                    thickness = 2.dp,
                    color = MaterialTheme.colorScheme.primary.copy(
                        alpha = 0.70f - (index * 0.12f),
                    ),
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ReplyRow(
                reply = reply,
                showLabel = false,
                highlighted = highlighted,
                onUserClick = onUserClick,
                onClick = onClick,
                onReplyToClick = onReplyToClick,
            )
            // The screen passes the action card here, so it sits under the reply and above the
            // divider.
            footer()
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.65f),
            )
        }
    }
}

/**
 * The replies under one top-level reply ([rootReplyId]): the root first, then its replies by time,
 * indented by depth. [focusReplyId] is scrolled to and highlighted; [targetReplyJson] is that reply
 * as the inbox had it.
 */
data class CommunityReplyRepliesScreen(
    val rootReplyId: String,
    val focusReplyId: String? = null,
    val targetReplyJson: String? = null,
) : CommunityScreenBase() {

    /**
     * Builds the screen state, starts loading, and draws the list with the reply and delete
     * dialogs over it.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val api = remember { getCommunityService() }
        val session = remember { Injekt.get<UserSessionStore>() }
        val scope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }
        val listState = rememberLazyListState()
        // The reply handed in as JSON, decoded once per JSON string; bad or missing JSON gives
        // null. It fills either the root or the first reply, so something shows before the network
        // answers.
        val focused = remember(targetReplyJson) {
            targetReplyJson?.let { runCatching { CommunityJson.json.decodeFromString<CommunityReply>(it) }.getOrNull() }
        }
        var root by remember { mutableStateOf(focused?.takeIf { it.id == rootReplyId }) }
        var replies by remember { mutableStateOf(listOfNotNull(focused?.takeIf { it.id != rootReplyId })) }
        // Paging state: the cursor is null until a page arrives, and hasMore stays false until a
        // page says otherwise.
        var cursor by remember { mutableStateOf<String?>(null) }
        var hasMore by remember { mutableStateOf(false) }
        var loading by remember { mutableStateOf(true) }
        var error by remember { mutableStateOf<String?>(null) }
        // highlighted is the id drawn in the highlight color. scrollTarget starts at focusReplyId,
        // so the focused reply is sought once the data arrives.
        var highlighted by remember { mutableStateOf<String?>(null) }
        var scrollTarget by remember { mutableStateOf(focusReplyId) }
        var replyTarget by remember { mutableStateOf<CommunityReply?>(null) }
        var draft by remember { mutableStateOf("") }
        var sending by remember { mutableStateOf(false) }
        var pendingDelete by remember { mutableStateOf<String?>(null) }
        // A blank user id counts as signed out, so no reply matches it as its author.
        val me = session.getAuthState()?.userId?.takeIf { it.isNotBlank() }
        val staff = isStaff(session)

        // One page of replies, oldest first; a reset starts again from the first page.
        suspend fun loadPage(reset: Boolean) {
            // The flag drives the loading view and blocks overlapping page requests from the
            // scroll effects.
            loading = true
            // Page size is 30, and a reset drops the cursor so the request starts from the first
            // page.
            runCatching { api.listReplyReplies(rootReplyId, "oldest", null, if (reset) null else cursor, 30) }
                .onSuccess { page ->
                    replies = mergeReplies(if (reset) emptyList() else replies, page.items.orEmpty())
                    cursor = page.page?.nextCursor
                    // Only an explicit true counts; a missing page block means there is nothing
                    // more.
                    hasMore = page.page?.hasMore == true
                    error = null
                }
                .onFailure { e ->
                    handleForbidden(e, session)
                    // On failure the loaded replies stay in place and only the message changes.
                    error = e.getErrorMessage()
                }
            // Cleared after success and failure alike, so later page loads are not blocked.
            loading = false
        }

        LaunchedEffect(rootReplyId) {
            // There is no route for one reply: its context holds the root.
            if (root == null) {
                // The root is fetched only when the JSON did not supply it. A failure records the
                // error, but the page load below still runs and clears it if it succeeds.
                root = runCatching { api.getReplyContext(rootReplyId).rootReply }
                    .onFailure { error = it.getErrorMessage() }.getOrNull()
            }
            // Always loads the first page when the root id is set or changes.
            loadPage(reset = true)
        }

        // Scrolls to the wanted reply (the root is item 0), loading older pages until it is there,
        // then blinks it.
        LaunchedEffect(scrollTarget, replies, loading) {
            // The effect restarts whenever replies or loading change, which is what lets it retry
            // after each page arrives.
            val target = scrollTarget ?: return@LaunchedEffect
            // Without a root, the list has no item 0 for it, so positions move down by one. With
            // replies [a, b], target b goes from 2 to 1.
            val position = findReplyPosition(rootReplyId, replies, target)
                .let { if (root == null && it > 0) it - 1 else it }
            // Not loaded yet: ask for the next page, and stop seeking if there is none.
            if (position < 0) {
                if (!loading && hasMore) scope.launch { loadPage(reset = false) }
                return@LaunchedEffect
            }
            listState.animateScrollToItem(position)
            // Clearing the target stops the effect from scrolling again when replies or loading
            // change later.
            scrollTarget = null
            highlighted = target
            // The highlight is cleared after 900 ms only if it still marks this reply, so a newer
            // highlight is not cut short.
            scope.launch {
                delay(900)
                if (highlighted == target) highlighted = null
            }
        }

        // Endless paging: the next page loads once the last item is visible. With 31 items this
        // happens when index 30 is on screen.
        LaunchedEffect(listState) {
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index to listState.layoutInfo.totalItemsCount }
                .collect { (last, total) -> if (last != null && last >= total - 1 && hasMore && !loading) loadPage(reset = false) }
        }

        // The reply dialog is shown whenever a reply has been picked to answer.
        replyTarget?.let { target ->
            NestedReplyDialog(
                authorName = displayName(target.author, stringResource(R.string.community_anonymous_user)),
                text = draft,
                isLoading = sending,
                onTextChange = { draft = it },
                onConfirm = {
                    val threadId = target.threadId ?: root?.threadId ?: return@NestedReplyDialog
                    scope.launch {
                        // Marks the send as running, which locks the dialog's field and buttons.
                        sending = true
                        // The trimmed draft is sent, matching the length check on the send button.
                        runCatching { api.createReply(threadId, createDraft(draft.trim(), target)) }
                            .onSuccess {
                                // On success the dialog closes, the draft is emptied and the list
                                // reloads from the first page, which takes in the new reply.
                                replyTarget = null
                                draft = ""
                                loadPage(reset = true)
                            }
                            .onFailure { e ->
                                handleForbidden(e, session)
                                snackbarHostState.showSnackbar(e.getErrorMessage())
                            }
                        // Reset after success and failure alike, so the dialog unlocks again after
                        // an error.
                        sending = false
                    }
                },
                onDismiss = { replyTarget = null },
            )
        }

        // A delete asks for confirmation first; pendingDelete holds the id until the user confirms
        // or cancels.
        pendingDelete?.let { replyId ->
            AlertDialog(
                onDismissRequest = { pendingDelete = null },
                confirmButton = {
                    TextButton(onClick = {
                        pendingDelete = null
                        scope.launch {
                            runCatching { api.deleteReply(replyId) }
                                .onSuccess {
                                    // Deleting the root leaves the screen with nothing to show, so
                                    // it closes. Any other deletion reloads the list from the
                                    // first page.
                                    if (replyId == rootReplyId) navigator.pop() else loadPage(reset = true)
                                }
                                .onFailure { e ->
                                    handleForbidden(e, session)
                                    snackbarHostState.showSnackbar(e.getErrorMessage())
                                }
                        }
                    }) { Text(stringResource(R.string.community_delete_reply)) }
                },
                dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text(stringResource(R.string.community_action_cancel)) } },
                title = { Text(stringResource(R.string.community_delete_reply_title)) },
                text = { Text(stringResource(R.string.community_delete_reply_message)) },
            )
        }

        // The Box lets the snackbar host sit over the scaffold at the bottom edge.
        Box(Modifier.fillMaxSize()) {
            CommunityScaffold(
                title = stringResource(R.string.community_reply_replies_title),
                onNavigateUp = { navigator.pop() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            ) { padding ->
                val all = listOfNotNull(root) + replies
                // The full-screen loading or error states appear only when there is nothing to
                // show. With content, the list stays visible even after an error.
                when {
                    all.isEmpty() && loading -> CommunityLoadingState(Modifier.padding(padding).fillMaxSize())
                    all.isEmpty() && error != null -> CommunityErrorState(
                        error.orEmpty(),
                        Modifier.padding(padding).fillMaxSize(),
                        onRetry = { scope.launch { loadPage(reset = true) } },
                    )
                    else -> LazyColumn(Modifier.padding(padding).fillMaxSize(), state = listState) {
                        // Lookup map used by getReplyDepth; replies without an id share the
                        // empty-string key.
                        val byId = all.associateBy { it.id.orEmpty() }
                        // Replies without an id use their hash code as the list key.
                        items(all, key = { it.id ?: it.hashCode() }) { reply ->
                            val replyId = reply.id.orEmpty()
                            // The action card with reply, like and delete controls. It sits under
                            // the root row and is the footer of each nested row.
                            val row: @Composable () -> Unit = {
                                ThreadPostCard(
                                    time = "",
                                    replyLabel = stringResource(R.string.community_reply),
                                    modifier = Modifier.padding(horizontal = 10.dp),
                                    status = {},
                                    onReply = { replyTarget = reply },
                                    likeCount = reply.likeCount ?: 0,
                                    liked = reply.likedByMe == true,
                                    onLike = {
                                        scope.launch {
                                            // Which call is made depends on likedByMe at tap time:
                                            // a liked reply is unliked, any other reply is liked.
                                            runCatching { if (reply.likedByMe == true) api.unlikeReply(replyId) else api.likeReply(replyId) }
                                                .onSuccess { result ->
                                                    val update = { r: CommunityReply ->
                                                        if (r.id == replyId) r.copy(likeCount = result.count ?: r.likeCount, likedByMe = result.active) else r
                                                    }
                                                    // The liked reply may be the root or a nested reply,
                                                    // so both are updated.
                                                    root = root?.let(update)
                                                    replies = replies.map(update)
                                                }
                                                .onFailure { e -> snackbarHostState.showSnackbar(e.getErrorMessage()) }
                                        }
                                    },
                                ) {
                                    // Staff and the reply's author may delete it, after a confirmation.
                                    if (staff || (me != null && reply.author?.userId == me)) {
                                        // Setting pendingDelete opens the confirmation dialog.
                                        IconButton(onClick = { pendingDelete = replyId }) {
                                            Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.community_delete_reply))
                                        }
                                    }
                                }
                            }
                            // Profile ids that are not numbers are ignored, so no screen is
                            // pushed.
                            val openProfile: (String) -> Unit = { id -> id.toLongOrNull()?.let { navigator.push(ProfileHomeScreen(it)) } }
                            // Changing scrollTarget restarts the scroll effect. A null result
                            // leaves the list where it is.
                            val goToTarget = { scrollTarget = resolveReplyTargetId(rootReplyId, root, replies, reply) }
                            // The root is drawn with its label and no indent. Tapping either the
                            // root or a nested reply opens the reply dialog for it.
                            if (reply.id == rootReplyId) {
                                Column {
                                    ReplyRow(reply, true, highlighted == replyId, openProfile, { replyTarget = reply }, goToTarget)
                                    row()
                                    HorizontalDivider()
                                }
                            } else {
                                // Nested replies are indented by the depth computed from the
                                // parent chain.
                                NestedReplyItem(
                                    reply,
                                    getReplyDepth(rootReplyId, reply, byId),
                                    highlighted == replyId,
                                    openProfile,
                                    { replyTarget = reply },
                                    goToTarget,
                                    row,
                                )
                            }
                        }
                    }
                }
            }
            // Snackbars for failed sends, likes and deletes appear here.
            SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
        }
    }
}
