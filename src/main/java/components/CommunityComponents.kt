/*
 * Gives the community screens their scaffold, loading, empty and error states by passing each call
 * on to the `community` package's composables, with the arguments reordered to those composables'
 * positional order. Two pairs of names lead to the same scaffold and loading indicator. It also
 * holds the in-button spinner label, a full-screen touch-blocking overlay, and a bottom sheet over
 * a scrim. The overlay and the sheet compose nothing while hidden. Whether the sheet closes is
 * decided only by the caller, through `visible`.
 */
package components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import community.CommunityScreenScaffold
import community.EmptyContent
import community.ErrorContent
import community.LoadingIndicator

/** The community screens' shells and states, as the thread feed calls them. */
@Composable
fun CommunityScaffold(
    title: String,
    onNavigateUp: () -> Unit,
    navigationIcon: ImageVector,
    content: @Composable (PaddingValues) -> Unit,
) = CommunityScreenScaffold(title, onNavigateUp, navigationIcon, content = content)

@Composable
fun CommunityLoadingState(modifier: Modifier = Modifier) = LoadingIndicator(modifier)

/**
 * `message` comes first in the call because that is `EmptyContent`'s order. Callers that leave out
 * `modifier` must name `message`, since it follows a defaulted parameter.
 */
@Composable
fun CommunityEmptyState(title: String, modifier: Modifier = Modifier, message: String) =
    EmptyContent(message, title, modifier)

/**
 * `onRetry` is passed before `modifier` to match `ErrorContent`'s order.
 */
@Composable
fun CommunityErrorState(message: String, modifier: Modifier = Modifier, onRetry: () -> Unit) =
    ErrorContent(message, onRetry, modifier)

/** A button's label with a small spinner, while its action runs. */
@Composable
fun ButtonLoadingText(text: String) {
    // The 8 dp gap and vertical centring keep the 16 dp spinner level with the label inside a
    // button's height.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
        Text(text)
    }
}

/** Covers the screen and takes every touch while [visible] (a deletion runs). */
@Composable
fun CommunityBlockingOverlay(visible: Boolean) {
    // Returning early means no box is composed while hidden, so no touch is caught.
    if (!visible) return
    // The empty click handler with no indication takes every tap on the 30% black layer without a
    // ripple. Nothing beneath can be pressed until `visible` turns false.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) { CircularProgressIndicator() }
}

/**
 * A bottom sheet shown while [visible], over a scrim; back and a tap on the scrim ask
 * [onDismissRequest], which decides whether it may close.
 */
@Composable
fun CommunityBottomSheetBehavior(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Because of this early return, the `BackHandler` below is registered only while the sheet
    // shows. At other times, back goes to normal navigation.
    if (!visible) return
    // Back calls `onDismissRequest` instead of hiding the sheet. To refuse, the caller simply
    // keeps `visible` true.
    BackHandler(onBack = onDismissRequest)
    // A tap on the scrim also goes to `onDismissRequest`. Bottom-centre alignment places the sheet
    // at the screen's foot.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onDismissRequest),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The sheet's own no-op click consumes taps on its empty areas. Without it, those taps
        // would fall through to the scrim and ask to dismiss.
        Surface(
            Modifier.fillMaxWidth().clickable(remember { MutableInteractionSource() }, indication = null) {},
            shape = RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp),
            tonalElevation = 1.dp,
        ) {
            Column(content = content)
        }
    }
}

/**
 * `ScreenScaffold` is the same scaffold as `CommunityScaffold` under other parameter names.
 */
@Composable
fun ScreenScaffold(
    title: String,
    onBack: () -> Unit,
    icon: ImageVector,
    content: @Composable (PaddingValues) -> Unit,
) = CommunityScreenScaffold(title, onBack, icon, content = content)

/**
 * These are the same loading indicator and spinner label under the names other screens call.
 */
@Composable
fun LoadingContent(modifier: Modifier = Modifier) = LoadingIndicator(modifier)

@Composable
fun LoadingMessage(text: String) = ButtonLoadingText(text)
