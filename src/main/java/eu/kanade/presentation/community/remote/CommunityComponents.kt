/*
 * Building blocks of the community board screens: a plain divider, a board row and the login
 * prompt. BoardItem reads a CommunityBoardDto and reports taps through its two callbacks without
 * holding any state. LoginRequired is drawn in place of the content and hands its button to the
 * caller's login action.
 */
package eu.kanade.presentation.community.remote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dto.CommunityBoardDto
import eu.kanade.tachiyomi.R

@Composable
fun CommunityRemoteHorizontalDivider() {
    // Wraps the Material divider with its defaults and takes no parameters, so every caller gets
    // the same line; the template editor draws one above each field.
    HorizontalDivider()
}

/** A board row: name, description and thread count; staff also get the board's info (edit) action. */
@Composable
fun BoardItem(
    board: CommunityBoardDto,
    linkedMangaEnabled: Boolean,
    onClick: () -> Unit,
    onInfoClick: () -> Unit,
) {
    // The whole row is the click target for onClick; the info button at the right end takes its
    // own taps, so tapping it does not also fire onClick.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = RemoteDimens.mediumPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the optional icon, so long
        // names wrap instead of pushing the button off the row.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(board.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
            // A null or blank description adds no Text at all, so spacedBy puts no gap where it
            // would be.
            board.description?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // A missing thread count is shown as 0: threadCount null formats the string with 0.
            Text(
                stringResource(R.string.community_board_thread_count, board.threadCount ?: 0),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The button depends on linkedMangaEnabled alone; nothing here checks the user's role.
        if (linkedMangaEnabled) {
            IconButton(onClick = onInfoClick) {
                Icon(Icons.Outlined.Info, contentDescription = stringResource(R.string.community_board_info))
            }
        }
    }
}

/** Shown instead of the content while no one is logged in; the button opens the login. */
@Composable
fun LoginRequired(loginClickable: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first and 24dp padding is added inside it; spacedBy with
    // CenterVertically keeps 12dp between the three items and centres them as a group in whatever
    // height the caller gives.
    Column(
        modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.community_login_required_title), style = MaterialTheme.typography.titleMedium)
        Text(
            stringResource(R.string.community_login_required_message),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Button(onClick = loginClickable) { Text(stringResource(R.string.community_login)) }
    }
}
