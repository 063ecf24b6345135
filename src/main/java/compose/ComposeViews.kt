package compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import eu.kanade.tachiyomi.util.view.ThemedContent

/** Sets a compose view's content inside the app theme, like an activity's content. */
fun ComposeView.setComposeContent(content: @Composable () -> Unit) {
    setContent { ThemedContent(content) }
}
