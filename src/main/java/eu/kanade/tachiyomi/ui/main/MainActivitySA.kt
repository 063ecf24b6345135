/*
 * Composable wrapper that sets default typography and content color before drawing the activity's
 * main content. Control passes from renderContent into MainActivitySAA, which calls MainContent
 * with both flags.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

private class MainActivitySA(
  private val activity: MainActivity,
  private val vipExpired: Boolean,
  private val debugMode: Boolean,
) {

  /**
   * Must be called from inside a composition.
   */
  @Composable
  fun renderContent() {
    // Text and icons under this provider use bodySmall and onBackground unless they set their own.
    CompositionLocalProvider(
      LocalTextStyle provides MaterialTheme.typography.bodySmall,
      LocalContentColor provides MaterialTheme.colorScheme.onBackground,
    ) {
      // Created inside the provider block so that MainContent reads the provided values.
      MainActivitySAA(
        activity = activity,
        vipExpired = vipExpired,
        debugMode = debugMode,
      ).renderContent()
    }
  }
}
