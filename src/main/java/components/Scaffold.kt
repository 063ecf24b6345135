/*
 * Wraps the Material 3 scaffold so that the same top-bar scroll behaviour is both handed to
 * `topBar` and attached as the scaffold's nested-scroll connection. As a result, scrolling the
 * content drives the top bar. The default snackbar host remembers its own state, which no caller
 * can reach. Screens that show snackbars must pass their own host.
 */
package components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll

/** A Material 3 scaffold whose top bar gets the scroll behaviour that the content scrolls with. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBarScrollBehavior: TopAppBarScrollBehavior? = null,
    topBar: @Composable (TopAppBarScrollBehavior) -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = { SnackbarHost(remember { SnackbarHostState() }) },
    containerColor: Color = MaterialTheme.colorScheme.background,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Without a behaviour from the caller, a pinned one is created, so the bar stays in place but
    // still receives the content's scroll events.
    val scrollBehavior = topBarScrollBehavior ?: TopAppBarDefaults.pinnedScrollBehavior()
    // The name is fully qualified because this function shadows `Scaffold` in this package.
    androidx.compose.material3.Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { topBar(scrollBehavior) },
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        containerColor = containerColor,
        content = content,
    )
}
