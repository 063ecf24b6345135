package eu.kanade.tachiyomi.ui.main

import android.content.Context
import storage.StorageAccessAction
import storage.currentStorageAccessAction

private class MainActivityT(
  private val context: Context,
) : Function0<StorageAccessAction> {

  /**
   * Reads the action anew on each call instead of keeping an earlier result.
   */
  override fun invoke(): StorageAccessAction {
    return currentStorageAccessAction(context)
  }
}
