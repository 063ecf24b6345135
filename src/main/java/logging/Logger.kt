package logging

import android.util.Log

/** The app's log levels, each on an Android log priority. */
enum class LogLevel(val priority: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    ERROR(Log.ERROR),
}

/** Writes to the Android log. */
class Logger private constructor() {
    fun isLoggable(level: LogLevel): Boolean = level.priority >= Log.INFO

    fun log(level: LogLevel, tag: String, message: String) {
        Log.println(level.priority, tag, message)
    }

    companion object {
        private val logger = Logger()

        fun get(): Logger = logger
    }
}

object ErrorFormatter {
    fun format(error: Throwable): String = Log.getStackTraceString(error)
}
