/*
 * Writes each message to logcat at debug level under the tag EventLogger.
 */
package eu.kanade.tachiyomi.util

import logcat.LogPriority
import logcat.logcat

object EventLogger {
    fun log(message: String) {
        logcat("EventLogger", LogPriority.DEBUG) { message }
    }
}
