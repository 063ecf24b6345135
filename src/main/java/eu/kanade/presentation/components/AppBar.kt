/*
 * A thin wrapper over Material 3's TopAppBar, under the opt-in that its experimental API needs. It
 * passes the actions and the scroll behaviour through unchanged and builds only the title and the
 * back button.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import eu.kanade.tachiyomi.R

/** The app's top bar: a title, a back arrow when [navigateUp] is given, and actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBar(
    title: String?,
    navigateUp: (() -> Unit)? = null,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // A null title leaves the title slot empty; without navigateUp the navigation slot is still
    // composed but draws nothing.
    TopAppBar(
        title = { title?.let { Text(it) } },
        navigationIcon = {
            if (navigateUp != null) {
                // The arrow is auto-mirrored, so it points the other way in right-to-left layouts;
                // its content description comes from a string resource.
                IconButton(onClick = navigateUp) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.action_back))
                }
            }
        },
        actions = actions,
        scrollBehavior = scrollBehavior,
    )
}
