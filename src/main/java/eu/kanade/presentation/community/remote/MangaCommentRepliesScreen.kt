/*
 * Renders one reply in a comment thread as an avatar beside a column holding the author name, an
 * optional "replying to" label and the reply text. Both the author and the reply target carry
 * string ids. Each is parsed to a Long and sent to the single onClick callback, so a caller tells
 * them apart only by the id it receives.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.dto.CommunityAuthorDto
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.manga.MangaCommentItem as MangaCommentReply

@Composable
internal fun MangaReplyRow(
    reply: MangaCommentReply,
    onClick: (Long) -> Unit,
) {
    // The author's id is a string; a null or non-numeric value gives null, which leaves the avatar
    // and author name without a click handler instead of passing a bad id.
    val replyId = reply.authorUserId?.toLongOrNull()
    // A missing name falls back to the localized anonymous label, which serves both as the shown
    // name and as the avatar's fallback name.
    val userName = reply.userName ?: stringResource(R.string.community_anonymous_user)

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The avatar gets only the author's id string, and its callback yields a nullable id. The
        // let call drops nulls, so onClick only ever receives a real Long.
        UserAvatar(
            user = CommunityAuthorDto(userId = reply.authorUserId),
            fallbackName = userName,
            onClick = { id -> id?.let(onClick) },
            avatarSize = 32.dp,
        )
        // weight(1f) gives this column all the width left after the 32 dp avatar and the 10 dp
        // gap, so long text wraps instead of pushing the row wider.
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = userName,
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold,
                    modifier = if (replyId != null) {
                        Modifier.clickable { onClick(replyId) }
                    } else {
                        Modifier
                    },
                )
                // The label appears only when a target name exists. Its id is parsed on its own,
                // so a name with a missing or non-numeric id still shows but cannot be clicked.
                reply.replyToUserName?.let {
                    val replyToId = reply.replyToUserId?.toLongOrNull()
                    Text(
                        text = stringResource(R.string.community_replying_to, it),
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.tertiary,
                        modifier = if (replyToId != null) {
                            Modifier.clickable { onClick(replyToId) }
                        } else {
                            Modifier
                        },
                    )
                }
            }
            // The reply body sits below the header row with a 6 dp gap.
            Text(
                text = reply.content,
                modifier = Modifier.padding(top = 6.dp),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
