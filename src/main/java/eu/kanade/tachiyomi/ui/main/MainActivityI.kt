/*
 * Suspend function object taking a coroutine scope that does nothing when invoked.
 */
package eu.kanade.tachiyomi.ui.main

import kotlinx.coroutines.CoroutineScope

private class MainActivityI : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing to do.
    }
}
