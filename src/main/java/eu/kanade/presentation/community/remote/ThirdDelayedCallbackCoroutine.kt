/*
 * Lets a plain callback be passed as a suspending block on a CoroutineScope; the scope goes
 * unused.
 */
package eu.kanade.presentation.community.remote

import kotlinx.coroutines.CoroutineScope

internal class ThirdDelayedCallbackCoroutine(val callback: () -> Unit) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    callback()
  }
}
