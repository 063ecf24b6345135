/*
 * A single-row footer for a reply: the time, a status slot the caller fills, a reply button and a
 * thumbs-up toggle, then the caller's actions. Like ThreadMediaCard it holds no state. liked and
 * likeCount come from the caller, and each tap is only reported through onReply or onLike.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R

/** A reply's footer: time, [status], the reply action, the like toggle with its count, then [actions]. */
@Composable
fun ThreadPostCard(
    time: String,
    replyLabel: String,
    modifier: Modifier = Modifier,
    status: @Composable () -> Unit,
    onReply: () -> Unit,
    likeCount: Int,
    liked: Boolean,
    onLike: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(time, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // status sits right after the time and may draw nothing; anything it does draw gets the
        // row's 4dp gaps.
        status()
        // The spacer pushes the reply, like and action buttons to the right end of the row.
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onReply) { Text(replyLabel) }
        TextButton(onClick = onLike) {
            // A filled or an outlined thumb shows the liked state, and the content description
            // switches to the matching like or unlike label.
            Icon(
                if (liked) Icons.Filled.ThumbUp else Icons.Outlined.ThumbUp,
                contentDescription = stringResource(if (liked) R.string.community_unlike_reply else R.string.community_like_reply),
            )
            Text(" $likeCount")
        }
        actions()
    }
}
