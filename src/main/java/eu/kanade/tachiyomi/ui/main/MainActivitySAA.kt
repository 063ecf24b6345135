package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.Composable

internal class MainActivitySAA(
  private val activity: MainActivity,
  private val vipExpired: Boolean,
  private val debugMode: Boolean,
) {

  /**
   * Must run inside composition, and it passes both flags to MainContent unchanged.
   */
  @Composable
  fun renderContent() {
    activity.MainContent(vipExpired, debugMode)
  }
}
