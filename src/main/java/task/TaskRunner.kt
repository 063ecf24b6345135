package task

import android.content.Context
import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * Runs the upgrade steps at start: remembers the last version that started (default preferences,
 * [LAST_VERSION]), and when the app now starts on a newer one, runs each enabled step that is due,
 * in version order. A fresh install runs none. A step that throws doesn't stop the others.
 */
object TaskRunner {
    const val LAST_VERSION = "last_version_code"
    const val ALWAYS = -1F

    /** Returns the steps that ran and did their work. */
    suspend fun runUpgrades(context: Context, currentVersion: Int, tasks: List<Task>): List<Task> {
        val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val lastVersion = prefs.getInt(LAST_VERSION, 0)
        prefs.edit().putInt(LAST_VERSION, currentVersion).apply()
        if (lastVersion == 0 || lastVersion >= currentVersion) return emptyList()

        val errorBody = ErrorBody()
        return tasks
            .filter { it.isEnabled() && (it.version == ALWAYS || it.version > lastVersion && it.version <= currentVersion) }
            .sortedBy { it.version }
            .filter { task ->
                try {
                    task.run(errorBody)
                } catch (e: Exception) {
                    logcat("TaskRunner", LogPriority.ERROR) { "${task::class.simpleName}: ${e.asLog()}" }
                    false
                }
            }
    }
}
