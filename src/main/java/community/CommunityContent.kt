/*
 * Building blocks for community screens: a Material 3 scaffold with a top app bar, and centred
 * bodies for loading, empty and error states. The scaffold hands its content the inner padding.
 * The content must apply that padding, or it is drawn under the top bar.
 */
package community

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.R

/** A community screen: a top bar with the title, an optional up button and actions, then the content. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommunityScreenScaffold(
    title: String,
    onNavigateUp: (() -> Unit)?,
    navigationIcon: ImageVector?,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // content is passed straight through, so the PaddingValues it receives are the Scaffold's own
    // insets.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    if (onNavigateUp != null && navigationIcon != null) {
                        // The up button appears only when both the callback and the icon are
                        // given; if either is null, the slot stays empty. Its content description
                        // is the back action's string.
                        IconButton(onClick = onNavigateUp) { Icon(navigationIcon, contentDescription = stringResource(R.string.action_back)) }
                    }
                },
                actions = actions,
            )
        },
        content = content,
    )
}

@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    // The spinner is centred within whatever size modifier gives the Box. With no size set, the
    // Box just wraps the spinner.
    Box(modifier, contentAlignment = Alignment.Center) { CircularProgressIndicator() }
}

@Composable
fun EmptyContent(description: String, title: String, modifier: Modifier = Modifier) {
    // Padding comes after the caller's modifier, so it sits inside any size the caller sets.
    // Children are 8dp apart and centred both ways.
    Column(
        modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title shows above the description, even though description is the first parameter.
        Text(title, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Text(description, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

@Composable
fun ErrorContent(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // Same layout as EmptyContent, with 12dp between the message and the retry button.
    Column(
        modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
        // The button only calls onRetry; reloading and any state change are the caller's job.
        Button(onClick = onRetry) { Text(stringResource(R.string.community_retry)) }
    }
}
