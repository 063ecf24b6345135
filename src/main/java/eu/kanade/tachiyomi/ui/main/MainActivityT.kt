/*
 * No-argument function that works out the storage access state for a context.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context
import storage.StorageAccessState
import storage.resolveStorageAccessState

private class MainActivityT(
  private val context: Context,
) : Function0<StorageAccessState> {

  override fun invoke(): StorageAccessState {
    // Computed again on every call, with no caching.
    return resolveStorageAccessState(context)
  }
}
