/*
 * Writes each message to logcat at debug level under the tag DebugLogger.
 */
package eu.kanade.tachiyomi.util

import logcat.LogPriority
import logcat.logcat

object DebugLogger {
    fun log(message: String) {
        logcat("DebugLogger", LogPriority.DEBUG) { message }
    }
}
