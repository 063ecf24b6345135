/*
 * Writes each message to logcat at debug level under the tag AppLogger.
 */
package eu.kanade.tachiyomi.util

import logcat.LogPriority
import logcat.logcat

object AppLogger {
    fun log(message: String) {
        logcat("AppLogger", LogPriority.DEBUG) { message }
    }
}
