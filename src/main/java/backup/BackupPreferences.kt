package backup

import android.content.Context
import preference.Preference

/** The backup's settings: the id of the last backup job started, and the ids of queued and finished ones. */
class BackupPreferences(context: Context) {
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun lastJobId() = Preference(prefs, "backup_last_job_id", -1L)

    fun queuedJobs() = Preference(prefs, "backup_queued_jobs", emptySet<String>())

    fun finishedJobs() = Preference(prefs, "backup_finished_jobs", emptySet<String>())
}
