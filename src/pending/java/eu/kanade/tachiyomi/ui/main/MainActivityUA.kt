/*
 * Coroutine body that runs UpdateChecker and returns its result as Any?.
 */
package eu.kanade.tachiyomi.ui.main

import kotlinx.coroutines.CoroutineScope
import updater.UpdateChecker

private class MainActivityUA : suspend (CoroutineScope) -> Any? {

  override suspend fun invoke(scope: CoroutineScope): Any? {
    return UpdateChecker.run()
  }
}
