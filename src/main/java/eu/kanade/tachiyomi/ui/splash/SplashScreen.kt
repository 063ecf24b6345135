/*
 * Shows one of two splash forms. Ad-only mode gives a bare full-screen FrameLayout to
 * onStartAdOnlySplash and does nothing more. Normal mode shows the app name with a downloads
 * button, and after 1.5 seconds calls onFinishAdOnly.
 */
package eu.kanade.tachiyomi.ui.splash

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.tachiyomi.R
import kotlinx.coroutines.delay

/**
 * The splash: in normal mode the app name for a moment, with a way straight to the downloads,
 * then [onFinishAdOnly] goes on; in ad-only mode a full-screen container for the splash ad.
 */
@Composable
fun SplashScreen(
    adOnlySplash: Boolean,
    onStartAdOnlySplash: (FrameLayout) -> Unit,
    onFinishAdOnly: () -> Unit,
    onOpenDownloads: () -> Unit,
) {
    if (adOnlySplash) {
        // The container is created once by the factory and handed straight to onStartAdOnlySplash.
        // Ending this screen is left to that callback.
        AndroidView(
            factory = { FrameLayout(it).also(onStartAdOnlySplash) },
            modifier = Modifier.fillMaxSize(),
        )
        // Stops here so the timer below never starts in ad-only mode.
        return
    }
    // Keyed on Unit, so it runs once while the screen stays composed; leaving composition cancels
    // the delay and onFinishAdOnly is not called.
    LaunchedEffect(Unit) {
        delay(1_500L)
        onFinishAdOnly()
    }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineMedium)
            // Opening downloads does not stop the timer; onFinishAdOnly still fires when the 1.5
            // seconds end if the screen is still composed.
            TextButton(onClick = onOpenDownloads) { Text(stringResource(R.string.splash_open_downloads)) }
        }
    }
}
