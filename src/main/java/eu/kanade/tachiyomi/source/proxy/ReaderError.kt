package eu.kanade.tachiyomi.source.proxy

import app.dto.ReadingAdTriggerDto

/** A chapter the proxy keeps closed: [reason] is the server's reading-ad trigger, when it sent one. */
abstract class ReaderError(cause: Throwable) : Exception(cause.message, cause) {
    abstract val reason: ReadingAdTriggerDto?
}
