/*
 * No-argument callback that tells the activity to reset its storage state.
 */
package eu.kanade.tachiyomi.ui.main

class MainActivityL(
  private val mainActivity: MainActivity,
) : Function0<Unit> {
  override operator fun invoke() {
    mainActivity.resetStorageState()
  }
}
