package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object CoroutineHelper {
    /** Runs [block] in a child scope of the caller's coroutine. */
    suspend fun <T> runScoped(block: suspend CoroutineScope.() -> T): T = withScope(block)
}

/** Runs [block] in a child scope of the caller's coroutine. */
suspend fun <T> withScope(block: suspend CoroutineScope.() -> T): T = coroutineScope(block)
