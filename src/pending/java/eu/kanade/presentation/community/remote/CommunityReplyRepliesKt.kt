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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dto.CommunityCreateReplyRequest
import app.dto.CommunityReply
import i18n.formattedStringResource
import i18n.stringResource
import strings.StringResources
import util.BenefitRepositoryFactory
import util.RelativeTimeFormatter

@Composable
fun showReplyRow(
    reply: CommunityReply, showLabel: Boolean, highlighted: Boolean,
    onUserClick: (String) -> Unit, onClick: () -> Unit, onReplyToClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    ReplyRow(reply, showLabel, highlighted, onUserClick, onClick, onReplyToClick, modifier)
}

@Composable
fun showNestedReplyItem(
    reply: CommunityReply, depth: Int, highlighted: Boolean,
    onUserClick: (String) -> Unit, onClick: () -> Unit, onReplyToClick: () -> Unit,
) {
    NestedReplyItem(reply, depth, highlighted, onUserClick, onClick, onReplyToClick)
}

fun findReplyPosition(
    rootReplyId: String,
    replies: List<CommunityReply>,
    targetReplyId: String,
): Int {
    // The root occupies position 0 and replies start at 1. A target at index 2 gives 3, and an
    // unknown id gives -1.
    if (targetReplyId == rootReplyId) return 0
    return replies.indexOfFirst { it.idValue == targetReplyId }.takeIf { it >= 0 }?.plus(1) ?: -1
}

fun mergeReplies(
    existing: List<CommunityReply>,
    incoming: List<CommunityReply>,
): List<CommunityReply> = ReplyMerger.normalize(existing + incoming)

@Composable
fun showNestedReplyDialog(
    authorName: String, text: String, isLoading: Boolean,
    onTextChange: (String) -> Unit, onConfirm: () -> Unit, onDismiss: () -> Unit,
) {
    NestedReplyDialog(authorName, text, isLoading, onTextChange, onConfirm, onDismiss)
}

fun createDraft(content: String, target: CommunityReply): CommunityCreateReplyRequest {
    return CommunityCreateReplyRequest(
        content = content,
        replyToReplyId = target.idValue,
        replyToUserId = target.authorValue?.userIdValue,
    )
}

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
    val anonymousName = stringResource(StringResources.unknownUser)
    val context = LocalContext.current
    val relativeTimeRepository = BenefitRepositoryFactory.create(context)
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
        if (showLabel) {
            Text(
                text = stringResource(StringResources.replyLabel),
                modifier = Modifier.padding(bottom = 6.dp),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.labelMedium,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            EnhancedAvatar(
                author = reply.authorValue,
                nickname = ReplyFormatter.displayName(reply.authorValue, anonymousName),
                onClick = onUserClick,
                size = 28.dp,
                textStyle = MaterialTheme.typography.titleSmall,
                textWeight = FontWeight.SemiBold,
                textColor = MaterialTheme.colorScheme.onSurface,
            )
            reply.replyToUserValue?.let { toUser ->
                Text(
                    text = formattedStringResource(
                        StringResources.replyTo,
                        ReplyFormatter.displayName(toUser, anonymousName),
                    ),
                    modifier = Modifier.clickable(onClick = onReplyToClick),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleSmall,
                )
            }
        }
        Text(
            text = reply.contentValue.orEmpty(),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            text = RelativeTimeFormatter.format(reply.createdAtValue, relativeTimeRepository),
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
    )
}

@Composable
private fun NestedReplyConfirmButton(
    onConfirm: () -> Unit,
    isLoading: Boolean,
    text: String,
) {
    Button(
        onClick = onConfirm,
        enabled = !isLoading && text.trim().length in 5..100,
    ) {
        NestedReplyButtonContent(isLoading, this)
    }
}

@Composable
private fun NestedReplyButtonContent(isLoading: Boolean, scope: RowScope) {
    if (isLoading) {
        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
    } else {
        Text(stringResource(StringResources.sendReply))
    }
}

@Composable
private fun NestedReplyCancelButton(onDismiss: () -> Unit, isLoading: Boolean) {
    // Cancel is disabled while loading, so the dialog cannot be closed through this button
    // mid-send.
    TextButton(onClick = onDismiss, enabled = !isLoading) {
        Text(stringResource(StringResources.cancel))
    }
}

@Composable
private fun NestedReplyTitle(authorName: String) {
    Text(formattedStringResource(StringResources.replyToTitle, authorName))
}

@Composable
private fun NestedReplyTextField(isLoading: Boolean, text: String, onTextChange: (String) -> Unit) {
    OutlinedTextField(
        value = text,
        onValueChange = onTextChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoading,
        placeholder = { Text(stringResource(StringResources.replyPlaceholder)) },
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
    // The addressed user comes from the embedded user object first, then from the bare id field.
    val targetUserId = sourceReply.replyToUserValue?.userIdValue
        ?: sourceReply.replyToUserIdValue
    val parentReplyId = sourceReply.parentReplyIdValue
    val parentReply = when {
        // A parent equal to the root id resolves to rootReply, which may itself be null.
        parentReplyId == rootReplyId -> rootReply
        parentReplyId != null -> replies.firstOrNull { it.idValue == parentReplyId }
        else -> null
    }
    // A parent counts here only if it is a reply, not the root, and either no user is addressed or
    // the parent was written by that user. A parent missing from replies never matches when a user
    // is addressed.
    val parentMatchesTarget = parentReplyId != null &&
        parentReplyId != rootReplyId &&
        (targetUserId == null || parentReply?.authorValue?.userIdValue == targetUserId)

    if (parentMatchesTarget) return parentReplyId
    // With no addressed user, the answer is the parent id as given. That may be the root id or
    // null.
    if (targetUserId == null) return parentReplyId

    val sourceIndex = replies.indexOfFirst { it.idValue == sourceReply.idValue }
    // If the source is not in replies, the whole list is treated as earlier. Either way it is
    // searched newest first.
    val beforeSource = replies.take(sourceIndex.takeIf { it >= 0 } ?: replies.size).asReversed()
    // The nearest earlier reply by the addressed user wins over the parent-is-root case and over
    // any later reply.
    beforeSource.firstOrNull { it.authorValue?.userIdValue == targetUserId }?.idValue?.let { return it }
    // Only a root parent can pass here, because a matching non-root parent already returned above.
    // So this returns the root id when the root's author is the addressed user.
    if (
        parentReplyId != null &&
        parentReply?.authorValue?.userIdValue == targetUserId
    ) {
        return parentReplyId
    }
    // Later replies are searched in list order. When the source is missing, this covers the same
    // list already searched above.
    replies.drop(if (sourceIndex >= 0) sourceIndex + 1 else 0)
        .firstOrNull { it.authorValue?.userIdValue == targetUserId }
        ?.idValue
        ?.let { return it }
    if (rootReply?.authorValue?.userIdValue == targetUserId) {
        return rootReply?.idValue ?: rootReplyId
    }

    // Falls back to the parent id, which may be null, when no reply by the addressed user is
    // found.
    return parentReplyId
}

/** Indentation depth of a reply below the root, capped at 2. */
fun getReplyDepth(
    rootReplyId: String,
    reply: CommunityReply,
    repliesById: Map<String, CommunityReply>,
): Int {
    // Any reply that names a user it answers is shown at depth 2, whatever its parent chain.
    val replyToUserDepth = if (reply.replyToUserValue != null) 2 else 1
    val visited = mutableSetOf(reply.idValue)
    var depth = 1
    var parentReplyId = reply.parentReplyIdValue
    // The walk stops at the root, at depth 2, or on meeting an id already seen. Seen ids keep a
    // parent cycle from looping. For example, parent A has a parent equal to the root, so the
    // result is 2. A parent equal to the root gives 1.
    while (parentReplyId != null && parentReplyId != rootReplyId && depth < 2 && visited.add(parentReplyId)) {
        depth += 1
        // A parent id missing from repliesById ends the walk and keeps the depth reached so far.
        parentReplyId = repliesById[parentReplyId]?.parentReplyIdValue ?: break
    }
    return maxOf(depth, replyToUserDepth)
}

@Composable
private fun NestedReplyItem(
    reply: CommunityReply,
    depth: Int,
    highlighted: Boolean,
    onUserClick: (String) -> Unit,
    onClick: () -> Unit,
    onReplyToClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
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
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.65f),
            )
        }
    }
}
