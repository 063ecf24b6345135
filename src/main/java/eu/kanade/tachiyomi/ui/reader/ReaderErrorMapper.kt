/*
 * Turns a reader failure into a ReaderError only when source-error mapping is enabled; when it is
 * off, and for any other throwable, it returns null.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.source.proxy.ProxyStateException
import eu.kanade.tachiyomi.source.proxy.ProxyStateWithTriggerException

fun mapReaderError(
    chapterId: Long,
    error: Throwable,
    mapEnabledSourceErrors: Boolean,
): ReaderViewModel.ReaderError? {
    if (!mapEnabledSourceErrors) return null
    // The trigger variant is tested first, so an error matching both types becomes an HTTP error
    // that carries the chapter id.
    return when (error) {
        is ProxyStateWithTriggerException -> ReaderViewModel.ReaderError.ReaderHttpError(
            chapterId = chapterId,
            error = error,
        )
        is ProxyStateException -> ReaderViewModel.ReaderError.ReaderProxyError(error = error)
        else -> null
    }
}
