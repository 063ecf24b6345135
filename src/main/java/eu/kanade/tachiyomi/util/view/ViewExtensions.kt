package eu.kanade.tachiyomi.util.view

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import eu.kanade.presentation.theme.AppTheme

/** Sets the activity's content inside the app theme, with small body text on the background colour. */
fun ComponentActivity.setComposeContent(content: @Composable () -> Unit) {
    setContent { ThemedContent(content) }
}

/** [content] inside the app theme, with small body text on the background colour. */
@Composable
fun ThemedContent(content: @Composable () -> Unit) {
    AppTheme {
        CompositionLocalProvider(
            LocalTextStyle provides MaterialTheme.typography.bodySmall,
            LocalContentColor provides MaterialTheme.colorScheme.onBackground,
        ) {
            content()
        }
    }
}
