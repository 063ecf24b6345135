/*
 * Wraps the logcat library. LogLevel maps each level to a LogPriority, LogTag names a tag after a
 * class, and the one shared Logger sends messages under either tag form. ErrorFormatter turns a
 * Throwable into text.
 */
package logging

import logcat.LogPriority
import logcat.asLog
import logcat.logcat

enum class LogLevel(val priority: LogPriority) { VERBOSE(LogPriority.VERBOSE), DEBUG(LogPriority.DEBUG), INFO(LogPriority.INFO), WARN(LogPriority.WARN), ERROR(LogPriority.ERROR) }

class LogTag private constructor(val value: String) {
    companion object {
        /**
         * Anonymous classes have an empty simple name, so they log under "App".
         */
        fun from(source: Any): LogTag = LogTag(source.javaClass.simpleName.ifEmpty { "App" })
    }
}

/** Logs through logcat; every level is enabled. */
class Logger private constructor() {
    /**
     * Every level counts as enabled, and isLoggable only repeats this answer.
     */
    fun isEnabled(level: LogLevel): Boolean = true

    fun log(level: LogLevel, tag: LogTag, message: String) {
        logcat(tag.value, level.priority) { message }
    }

    fun isLoggable(level: LogLevel): Boolean = isEnabled(level)

    fun log(level: LogLevel, tag: String, message: String) {
        logcat(tag, level.priority) { message }
    }

    companion object {
        private val instance = Logger()
        fun instance(): Logger = instance
        fun get(): Logger = instance
    }
}

object ErrorFormatter {
    fun format(error: Throwable): String = error.asLog()

    /** A failed call's message: the operation, its endpoint and the error's own message. */
    fun format(error: Throwable, operation: String, endpoint: String): String =
        "$operation ($endpoint): ${error.message ?: error.javaClass.simpleName}"
}
