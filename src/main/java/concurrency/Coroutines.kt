/*
 * Provides shorthand to launch on the IO dispatcher, launch outside cancellation, or switch to the
 * main dispatcher.
 */
package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This returns the launched `Job`, so the caller can cancel or join it.
 */
fun CoroutineScope.launchIO(block: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.IO, block = block)

/** Runs [block] to its end even when the scope is cancelled meanwhile. */
fun CoroutineScope.launchNonCancellable(block: suspend CoroutineScope.() -> Unit): Job = launch(NonCancellable, block = block)

/**
 * This suspends until `block` finishes on the main thread, then returns its result.
 */
suspend fun <T> withUIContext(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.Main, block)
