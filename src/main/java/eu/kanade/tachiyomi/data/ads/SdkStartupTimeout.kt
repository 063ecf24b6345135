/*
 * Adapts a callback-style startup routine into a suspending call that returns true only if the
 * success callback fires before the timeout.
 */
package eu.kanade.tachiyomi.data.ads

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

// Resolves to false when startup reports a failure or the timeout elapses first.
suspend fun runWithTimeout(
    timeoutMillis: Long = 30_000L,
    start: (onSuccess: () -> Unit, onFailure: (code: Int, message: String) -> Unit) -> Unit,
): Boolean {
    return withTimeoutOrNull(timeoutMillis) {
        // The isActive checks ignore a second callback, or one that arrives after the timeout
        // cancelled the wait.
        suspendCancellableCoroutine { continuation ->
            start(
                { if (continuation.isActive) continuation.resume(true) },
                { _, _ -> if (continuation.isActive) continuation.resume(false) },
            )
        }
    } ?: false
}
