package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.Composable

private class MainActivitySAA(
  private val activity: MainActivity,
  private val vipExpired: Boolean,
  private val debugMode: Boolean,
) {

  /**
   * Must run inside composition, and it passes both flags to ActivityContent unchanged.
   */
  @Composable
  fun renderContent() {
    activity.ActivityContent(vipExpired, debugMode)
  }
}
