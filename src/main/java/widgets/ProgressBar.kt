/*
 * Wraps Material 3's linear progress indicator as ProgressBar.Linear, taking progress as a lambda
 * the indicator reads itself.
 */
package widgets

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ProgressBar {
    @Composable
    fun Linear(progress: () -> Float, modifier: Modifier = Modifier) {
        LinearProgressIndicator(progress = progress, modifier = modifier)
    }
}
