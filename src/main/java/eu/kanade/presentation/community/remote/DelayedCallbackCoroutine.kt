/*
 * Adapts a plain callback into a suspend function of a CoroutineScope; the scope is ignored.
 */
package eu.kanade.presentation.community.remote

import kotlinx.coroutines.CoroutineScope

internal class DelayedCallbackCoroutine(val callback: () -> Unit) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    callback()
  }
}
