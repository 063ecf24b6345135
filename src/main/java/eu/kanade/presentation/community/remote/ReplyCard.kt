/*
 * Renders one community reply as a card with an author header, an optional "replying to" label,
 * the content, a preview of nested replies, linked manga chips and a footer holding the time, like
 * and reply controls and a management menu. Every user action leaves through the callbacks passed
 * to ReplyCard, and the only local state is whether the overflow menu is open. Author names are
 * resolved in a fixed order: a non-blank username first, then "UID <id>", then the anonymous
 * string. The card computes this order inline for the top author, and displayName computes it for
 * everyone else. Status labels come from statusLabel and are shown to moderators only.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.ThreadPostCard
import androidx.compose.ui.res.stringResource
import app.dto.CommunityAuthorDto as UserInfo
import app.dto.CommunityReplyDto as CommunityPost
import app.model.MangaBookmark
import eu.kanade.tachiyomi.R

/**
 * Draws a single reply and its preview replies. Callbacks are wired as follows: liking calls
 * onTextClick, replying calls onUserNameClick, deleting calls onReplyClick, the status menu calls
 * onStatusUpdate, and the "view all" link calls onMoreClick with the whole post. Author taps call
 * onAuthorClick with a Long id, or it is passed straight to the header and avatar composables.
 */
@OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
internal fun ReplyCard(
    post: CommunityPost,
    highlighted: Boolean,
    isModerator: Boolean,
    currentUserId: String?,
    onStatusUpdate: (String, String) -> Unit,
    onReplyClick: (String) -> Unit,
    onTextClick: (String) -> Unit,
    onUserNameClick: (String, String) -> Unit,
    onIdClick: (MangaBookmark) -> Unit,
    onAuthorClick: (Long?) -> Unit,
    onMoreClick: (CommunityPost) -> Unit,
) {
    // A post without an id is not drawn at all, because every action callback below is keyed on
    // postId.
    val postId = post.id ?: return
    // Keying remember on postId means that reusing this slot for a different post starts with the
    // menu closed instead of carrying over the old open state.
    val isOpen = remember(postId) { mutableStateOf(false) }
    // && binds tighter than ||, so this reads as moderator OR (signed in AND own post). A null
    // currentUserId never matches, even when the author's userId is also null.
    val canManage = isModerator || currentUserId != null && currentUserId == post.author?.userId

    // Uses the same fallback chain as displayName but stays nullable until the next line. For
    // example, a username of "  " is blank, so with userId "42" the result is "UID 42".
    val authorDisplayName: String? = post.author
        ?.username
        ?.takeIf(String::isNotBlank)
        ?: post.author?.userId?.let { uid -> "UID $uid" }
    // The anonymous string is used only when the author is null or has neither a usable username
    // nor a userId.
    val displayAuthor = authorDisplayName ?: stringResource(R.string.community_anonymous_user)

    // The background is applied before the padding, so the highlight tint fills the padded area as
    // well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = if (highlighted) {
                    // Highlighted replies get a translucent secondary container tint. All others
                    // stay transparent so the parent surface shows through.
                    MaterialTheme.colorScheme.secondaryContainer.copy(alpha = 0.55f)
                } else {
                    Color.Transparent
                },
                shape = RoundedCornerShape(12.dp),
            )
            .padding(vertical = RemoteDimens.smallPadding),
        verticalAlignment = Alignment.Top,
    ) {
        // The weight makes this column take all the row width left over by any other children.
        Column(modifier = Modifier.weight(1f)) {
            UserHeader(
                user = post.author,
                fallbackName = displayAuthor,
                onClick = onAuthorClick,
                avatarSize = 36.dp,
                nameStyle = MaterialTheme.typography.titleSmall,
                nameWeight = FontWeight.Medium,
                nameColor = MaterialTheme.colorScheme.onSurface,
            )

            // With a reply target, the "replying to" label and the content sit side by side in one
            // Row. Without one, the content is a plain Text with the same top padding.
            val replyTo = post.replyToUser
            if (replyTo != null) {
                Row(
                    modifier = Modifier.padding(top = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // toLongOrNull turns a non-numeric or missing id into null, and a null id
                    // leaves the label unclickable. The same rule applies to every author link in
                    // this card.
                    val replyToId = replyTo.userId?.toLongOrNull()
                    Text(
                        text = stringResource(
                            R.string.community_replying_to,
                            displayName(replyTo, stringResource(R.string.community_anonymous_user)),
                        ),
                        modifier = if (replyToId != null) {
                            Modifier.clickable { onAuthorClick(replyToId) }
                        } else {
                            Modifier
                        },
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Null content is shown as an empty string rather than skipping the Text.
                    Text(
                        text = post.content ?: "",
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else {
                Text(
                    text = post.content ?: "",
                    modifier = Modifier.padding(top = 6.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // PostExtras is drawn for this post here and for each preview reply further down.
            PostExtras(post)

            // A null preview list is treated as empty, so the whole preview box is omitted.
            val replies = post.previewReplies ?: emptyList()
            if (replies.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
                            shape = RoundedCornerShape(8.dp),
                        )
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Preview replies are drawn in list order, each with a small avatar, a name
                    // row and its content.
                    for (reply in replies) {
                        // Replies without an id are not shown
                        val replyId = reply.id ?: continue
                        // A fresh anonymous string is resolved for each reply because
                        // stringResource is only readable inside composition.
                        val replyAuthorName = displayName(reply.author, stringResource(R.string.community_anonymous_user))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            val replyAuthorId = reply.author?.userId?.toLongOrNull()
                            // The avatar gets onAuthorClick directly. Unlike the name text below,
                            // it converts no id here.
                            UserAvatar(
                                user = reply.author,
                                fallbackName = replyAuthorName,
                                onClick = onAuthorClick,
                                avatarSize = 24.dp,
                            )
                            Column(modifier = Modifier.weight(1f)) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    // The name is clickable only when the reply author's userId
                                    // parses as a Long.
                                    Text(
                                        replyAuthorName,
                                        if (replyAuthorId != null) {
                                            Modifier.clickable { onAuthorClick(replyAuthorId) }
                                        } else {
                                            Modifier
                                        },
                                        style = MaterialTheme.typography.bodySmall,
                                        fontWeight = FontWeight.Medium,
                                        color = MaterialTheme.colorScheme.primary,
                                    )
                                    // A nested reply that targets someone shows a "replying to"
                                    // label after the author name, with the same clickable rule.
                                    reply.replyToUser?.let { target ->
                                        val targetId = target.userId?.toLongOrNull()
                                        Text(
                                            text = stringResource(
                                                R.string.community_replying_to,
                                                displayName(target, stringResource(R.string.community_anonymous_user)),
                                            ),
                                            modifier = if (targetId != null) {
                                                Modifier.clickable { onAuthorClick(targetId) }
                                            } else {
                                                Modifier
                                            },
                                            color = MaterialTheme.colorScheme.primary,
                                            style = MaterialTheme.typography.bodySmall,
                                        )
                                    }
                                }
                                // Tapping a preview reply's content calls onUserNameClick with
                                // that reply's id and author name. This is the same callback the
                                // footer's reply action uses for the parent post.
                                Text(
                                    text = reply.content ?: "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 2.dp)
                                        .clickable { onUserNameClick(replyId, replyAuthorName) },
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                                PostExtras(reply)
                            }
                        }
                    }

                    // A null count becomes 0, which hides the link. For example, replyCount 5 with
                    // 2 previews shows the link carrying 5, while replyCount 2 with 2 previews
                    // hides it. replies.size also counts previews skipped for a missing id.
                    val replyCount = post.replyCount ?: 0
                    if (replyCount > replies.size) {
                        Text(
                            text = stringResource(R.string.community_view_all_replies, replyCount),
                            modifier = Modifier.clickable { onMoreClick(post) },
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                }
            }

            // Only linked mangas that pass ColorParser.isRenderableManga get chips, and an empty
            // result draws no FlowRow.
            val bookmarks = (post.linkedMangas ?: emptyList()).filter { ColorParser.isRenderableManga(it) }
            if (bookmarks.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for (bookmark in bookmarks) {
                        // Each chip converts its own item with toBookmark before calling
                        // onIdClick.
                        ColorParser.linkedMangaChip(bookmark, onClick = { onIdClick(bookmark.toBookmark()) })
                    }
                }
            }

            // The footer row shows an empty time when createdAt is null, and a like count of 0
            // when likeCount is null. liked is true only when likedByMe is exactly true, so a null
            // value counts as not liked.
            ThreadPostCard(
                time = post.createdAt ?: "",
                replyLabel = stringResource(R.string.community_reply),
                modifier = Modifier.padding(top = 8.dp),
                status = {
                    val status = post.status
                    if (isModerator && status != null && status != "visible") {
                        // Only moderators see a status, and only when it is set and not "visible".
                        // Because of this, statusLabel's null and "visible" branches are never
                        // reached from here.
                        Text(
                            text = statusLabel(
                                status = status,
                                visible = stringResource(R.string.community_status_visible),
                                hidden = stringResource(R.string.community_status_hidden),
                                pending = stringResource(R.string.community_status_pending),
                                deleted = stringResource(R.string.community_status_deleted),
                            ),
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.error,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                },
                onReply = { onUserNameClick(postId, displayAuthor) },
                likeCount = post.likeCount ?: 0,
                liked = post.likedByMe == true,
                onLike = { onTextClick(postId) },
                actions = {
                    if (canManage) {
                        // The Box anchors the DropdownMenu to the icon button, so the menu opens
                        // next to it.
                        Box(contentAlignment = Alignment.TopStart) {
                            IconButton(
                                onClick = { isOpen.value = true },
                            ) {
                                Icon(
                                    Icons.Default.MoreVert,
                                    contentDescription = if (isModerator) {
                                        // The accessibility label tells moderators they are
                                        // opening moderation actions. Authors get the generic
                                        // label instead.
                                        stringResource(R.string.community_moderation_actions)
                                    } else {
                                        stringResource(R.string.community_more_actions)
                                    },
                                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                            DropdownMenu(
                                expanded = isOpen.value,
                                onDismissRequest = { isOpen.value = false },
                            ) {
                                // Moderators get three fixed status values. Each item closes the
                                // menu before calling onStatusUpdate, so the menu is already
                                // dismissed while the caller acts.
                                if (isModerator) {
                                    DropdownMenuItem(
                                        text = { Text(stringResource(R.string.community_status_hidden)) },
                                        onClick = {
                                            isOpen.value = false
                                            onStatusUpdate(postId, "hidden")
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(stringResource(R.string.community_status_pending)) },
                                        onClick = {
                                            isOpen.value = false
                                            onStatusUpdate(postId, "pending")
                                        },
                                    )
                                    DropdownMenuItem(
                                        text = { Text(stringResource(R.string.community_status_visible)) },
                                        onClick = {
                                            isOpen.value = false
                                            onStatusUpdate(postId, "visible")
                                        },
                                    )
                                }
                                // The delete entry is shown to anyone who passes canManage,
                                // meaning moderators and the reply's own author.
                                DropdownMenuItem(
                                    text = { Text(stringResource(R.string.community_delete_reply)) },
                                    onClick = {
                                        isOpen.value = false
                                        onReplyClick(postId)
                                    },
                                )
                            }
                        }
                    }
                },
            )
        }
    }
}

internal val ReplyCardShape: RoundedCornerShape = RoundedCornerShape(16.dp)

// A missing status counts as visible; unknown ones are shown as they are
private fun statusLabel(
    status: String?,
    visible: String,
    hidden: String,
    pending: String,
    deleted: String,
): String = when (status) {
    null -> visible
    "visible" -> visible
    "hidden" -> hidden
    "pending" -> pending
    "deleted" -> deleted
    else -> status
}

/**
 * Public helper shared by the replying-to labels and the preview replies. For example, username ""
 * with userId "7" gives "UID 7", and a null author gives anonymousName. Any non-blank username
 * wins, even if it is only punctuation.
 */
fun displayName(author: UserInfo?, anonymousName: String): String =
    author
        ?.username
        ?.takeIf(String::isNotBlank)
        ?: author?.userId?.let { uid -> "UID $uid" }
        ?: anonymousName
