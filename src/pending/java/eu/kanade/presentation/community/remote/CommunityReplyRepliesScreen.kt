/*
 * Builds the reply drafts, dialog and nested rows of a reply thread, plus the pure helpers that
 * place each reply in it. A draft made from a target post is edited in the dialog, which only
 * allows submission for text of a certain length. computeReplyDepth gives each reply an indent of
 * 1 or 2, which CommunityNestedReplyItem draws as guide lines before handing the content to
 * CommunityReplyRow. findReplyTargetId works out which reply a given reply answers. findReplyDepth
 * and mergeReplies deal with positions in the reply list and with combining two lists.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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

import messages.StringKeys
import app.model.CommunityPost
import app.model.PostRequest

import datetime.TimeFormatter
import datetime.timeFormatSettings

import i18n.stringResource

internal fun createReplyDraft(
    content: String,
    target: CommunityPost,
): PostRequest {
    // The target's id becomes the parent, and its author's role is carried along, so the draft
    // answers that exact post; with no author the role is null.
    return PostRequest(
        content = content,
        parentReplyId = target.id,
        replyToAuthorRole = target.author?.role,
    )
}

@Composable
private fun CommunityNestedReplyDialog(
    targetName: String,
    text: String,
    isSubmitting: Boolean,
    extraContent: @Composable () -> Unit,
    onTextChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(StringKeys.replyToTitle(), targetName)) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // The extra content sits above the text field inside the same scrolling column, so
                // tall extras scroll along with the field instead of pushing it out of the dialog.
                extraContent()
                OutlinedTextField(
                    value = text,
                    onValueChange = onTextChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(StringKeys.replyPlaceholder())) },
                    minLines = 3,
                    maxLines = 8,
                    enabled = !isSubmitting,
                )
            }
        },
        confirmButton = {
            // Submitting is allowed only for 5..100 characters of trimmed text
            val canSubmit = !isSubmitting && text.trim().length in 5..100
            Button(onClick = onSubmit, enabled = canSubmit) {
                // The spinner replaces the label while submitting, and canSubmit is false then, so
                // repeated taps cannot send the reply twice.
                if (isSubmitting) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(StringKeys.replySubmit()))
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !isSubmitting) {
                Text(stringResource(StringKeys.cancel()))
            }
        },
    )
}

@Composable
private fun CommunityNestedReplyItem(
    post: CommunityPost,
    depth: Int,
    highlighted: Boolean,
    onAuthorClick: (Long) -> Unit,
    onClick: () -> Unit,
    onReplyToClick: () -> Unit,
) {
    // IntrinsicSize.Min gives the row a definite height, which lets each guide line's
    // fillMaxHeight stretch to the height of the reply content.
    Row(modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)) {
        // One fading guide line per nesting level
        repeat(depth) { depthIndex ->
            Box(
                modifier = Modifier.width(12.dp).fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                // Alpha drops by 0.12 per level: at depth 2 the lines are 0.70 and 0.58. A depth
                // of zero or below draws no lines.
                VerticalDivider(
                    modifier = Modifier.fillMaxHeight(),
                    color = MaterialTheme.colorScheme.primary.copy(alpha = 0.7f - depthIndex * 0.12f),
                    thickness = 2.dp,
                )
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            // showLabel is false here, so nested rows never show the reply label.
            CommunityReplyRow(
                post = post,
                showLabel = false,
                highlighted = highlighted,
                onAuthorClick = onAuthorClick,
                onClick = onClick,
                onReplyToClick = onReplyToClick,
            )
            HorizontalDivider(
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.65f),
            )
        }
    }
}

@Composable
private fun CommunityReplyRow(
    post: CommunityPost,
    showLabel: Boolean,
    highlighted: Boolean,
    onAuthorClick: (Long) -> Unit,
    onClick: () -> Unit,
    onReplyToClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val unknownUser = stringResource(StringKeys.unknownUser())
    val timeContext = timeFormatSettings(LocalContext.current)
    val containerColor = if (highlighted) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surface
    }
    // The background is applied before the padding, so the highlight colour also covers the 10dp
    // padding, and a tap anywhere in the row calls onClick.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(containerColor)
                .clickable(onClick = onClick)
                .padding(10.dp),
    ) {
        if (showLabel) {
            Text(
                text = stringResource(StringKeys.replyLabel()),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(bottom = 6.dp),
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            CommunityAuthorIdentity(
                author = post.author,
                displayName = post.author.displayName(unknownUser),
                avatarSize = 28.dp,
                textStyle = MaterialTheme.typography.titleSmall,
                textWeight = FontWeight.SemiBold,
                textColor = MaterialTheme.colorScheme.onSurface,
                onAuthorClick = onAuthorClick,
            )
            // The "replying to" text has its own clickable, so tapping it calls onReplyToClick
            // rather than the row's onClick.
            post.replyToAuthor?.let { replyToAuthor ->
                Text(
                    text = stringResource(StringKeys.replyingTo(), replyToAuthor.displayName(unknownUser)),
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier.clickable(onClick = onReplyToClick),
                )
            }
        }
        // A null content is shown as empty text, so the row keeps its layout.
        Text(
            text = post.content.orEmpty(),
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurface,
        )
        CommunityReplyImages(post = post)
        // The timestamp uses format settings read from the current context.
        Text(
            text = TimeFormatter.format(post.createdAt, timeContext),
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * Returns a position, not a nesting depth. It gives 0 for the root and index plus one for a listed
 * reply: for replies [a, b, c] and target b it gives 2. An unknown id gives -1.
 */
internal fun findReplyDepth(
    rootReplyId: String,
    replies: List<CommunityPost>,
    targetReplyId: String,
): Int {
    if (targetReplyId == rootReplyId) return 0
    return replies.indexOfFirst { it.id == targetReplyId }.takeIf { it >= 0 }?.plus(1) ?: -1
}

internal fun mergeReplies(
    existing: List<CommunityPost>,
    incoming: List<CommunityPost>,
): List<CommunityPost> {
    // Existing replies come first in the list passed to dedupeAndSortReplies, so any
    // order-sensitive choice among duplicates sees them before incoming ones.
    return dedupeAndSortReplies(existing + incoming)
}

// Nesting depth is capped at 2; a reply addressed to an author counts as depth 2.
internal fun computeReplyDepth(
    rootReplyId: String,
    reply: CommunityPost,
    repliesById: Map<String, CommunityPost>,
): Int {
    val baseDepth = if (reply.replyToAuthor != null) 2 else 1
    var depth = 1
    val visited = mutableSetOf(reply.id)
    var parentId = reply.parentReplyId ?: return baseDepth

    // depth starts at 1 and the loop stops at 2, so it runs at most once. Any parent other than
    // the root or the reply itself yields depth 2.
    while (parentId != rootReplyId && depth < 2) {
        // A reply listed as its own parent breaks out here and keeps depth 1.
        if (!visited.add(parentId)) break
        depth += 1
        // A parent missing from the map still counts, because depth was already raised.
        val parent = repliesById[parentId] ?: break
        parentId = parent.parentReplyId ?: break
    }
    return maxOf(depth, baseDepth)
}

// Resolves the id of the reply that the source reply actually answers,
// preferring the parent, then the nearest earlier and later replies by the addressed author.
internal fun findReplyTargetId(
    rootReplyId: String,
    rootReply: CommunityPost?,
    replies: List<CommunityPost>,
    sourceReply: CommunityPost,
): String? {
    // Without an addressed author, the replyToUserName value is compared against author roles.
    val targetRole =
        sourceReply.replyToAuthor?.role
            ?: sourceReply.replyToUserName
    val parentId = sourceReply.parentReplyId

    val parentReply =
        when (parentId) {
            rootReplyId -> rootReply
            null -> null
            else -> replies.firstOrNull { it.id == parentId }
        }

    // A parent other than the root answers the reply when no role is addressed or the parent's
    // author has that role.
    if (parentId != null && parentId != rootReplyId) {
        if (targetRole == null || parentReply?.author?.role == targetRole) {
            return parentId
        }
    }

    // Example: for replies [A(x), B(y), S], where S has the root as its parent and addresses y,
    // the backward scan from S finds B and returns B's id.
    targetRole?.let { role ->
        val sourceIndex = replies.indexOfFirst { it.id == sourceReply.id }
        val previousReby = replies.take(sourceIndex.takeIf { it >= 0 } ?: replies.size)
            .asReversed()
            .firstOrNull { it.author?.role == role }
        previousReby?.id?.let { return it }
        // Only a root parent can match here, since a matching non-root parent already returned
        // above.
        if (parentId != null && parentReply?.author?.role == targetRole) {
            return parentId
        }
        // If the source is not in the list, this scan starts from the first reply.
        replies.drop(sourceIndex.takeIf { it >= 0 }?.plus(1) ?: 0)
            .firstOrNull { it.author?.role == role }
            ?.id
            ?.let { return it }
        // With no match before or after, the root is chosen when its author has the role;
        // otherwise the parent id is returned, which may be null.
        return if (rootReply?.author?.role == role) rootReply.id ?: rootReplyId else parentId
    }

    // With no addressed role, this is either null or the root id.
    return parentId
}
