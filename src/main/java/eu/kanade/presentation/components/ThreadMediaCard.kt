/*
 * A single-row footer for a thread: a time and reply summary on the left, then the like and
 * favourite toggles, then any actions the caller adds. It keeps no state: the icons follow the
 * likedByMe and favoritedByMe flags passed in, and taps go straight to the callbacks. The counts
 * shown change only when the caller passes new ones.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R

/** A post's footer: time, reply count, the like and favourite toggles with their counts, then [actions]. */
@Composable
fun ThreadMediaCard(
    postedAt: String,
    replyCount: String,
    likeCount: Int,
    likedByMe: Boolean,
    modifier: Modifier = Modifier,
    onToggleLikeClick: () -> Unit,
    favoriteCount: Int,
    favoritedByMe: Boolean?,
    onToggleFavoriteClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Dp(4f) is the same 4dp gap written without the dp extension.
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(androidx.compose.ui.unit.Dp(4f))) {
        // postedAt and replyCount arrive as finished strings and are joined with a middle dot:
        // "2h" and "3 replies" give "2h · 3 replies".
        Text("$postedAt · $replyCount", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The weighted spacer takes all the free width, pushing the toggles and actions to the
        // right edge.
        Spacer(Modifier.weight(1f))
        TextButton(onClick = onToggleLikeClick) {
            Icon(
                if (likedByMe) Icons.Filled.Favorite else Icons.Outlined.FavoriteBorder,
                contentDescription = stringResource(if (likedByMe) R.string.community_unlike else R.string.community_like),
            )
            // The leading space keeps the count apart from the icon.
            Text(" $likeCount")
        }
        TextButton(onClick = onToggleFavoriteClick) {
            // favoritedByMe is nullable, and null is shown like false, as not favourited.
            Icon(
                if (favoritedByMe == true) Icons.Filled.Star else Icons.Outlined.StarOutline,
                contentDescription = stringResource(
                    if (favoritedByMe == true) R.string.community_unfavorite else R.string.community_favorite,
                ),
            )
            Text(" $favoriteCount")
        }
        actions()
    }
}
