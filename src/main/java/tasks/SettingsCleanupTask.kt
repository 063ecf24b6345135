/*
 * Removes stored job ids that match no job in the JobRepository from backup preferences and
 * reading service entries, as a Task with version 10.
 */
package tasks

import backup.BackupPreferences
import coroutines.withScope
import jobs.JobRepository
import reading.ReadingService
import task.ErrorBody
import task.Task
import uy.kohesive.injekt.Injekt

class SettingsCleanupTask: Task {
    override val version: Float
        get() = 10F

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override suspend fun run(errorBody: ErrorBody): Boolean {
        return withScope {
            // If any of the three services is missing from Injekt, the block returns false and
            // nothing is removed.
            val backupPrefs = Injekt.getInstanceOrNull<BackupPreferences>(BackupPreferences::class.java) ?: return@withScope  false
            val reading = Injekt.getInstanceOrNull<ReadingService>(ReadingService::class.java) ?: return@withScope false
            val jobs = Injekt.getInstanceOrNull<JobRepository>(JobRepository::class.java) ?: return@withScope false

            val jobIds = jobs.allJobs().map { it.id().toString() }.toSet()
            // The last job id is compared as a string and deleted when no existing job has it.
            if (!jobIds.contains(backupPrefs.lastJobId().get().toString()))
                backupPrefs.lastJobId().delete()

            val backupPrefList = listOf(
                backupPrefs.queuedJobs(),
                backupPrefs.finishedJobs(),
                reading.readerJobs(),
                reading.sourceJobs(),
                reading.tabJobs(),
            )

            // Keep only the ids of jobs that still exist.
            backupPrefList.forEach {
                val set = it.get()
                // For example, stored {1, 4} with jobIds {4} gives remaining {1}, so {4} is
                // stored; sets without stale ids are not rewritten.
                val remaining = set - jobIds

                if (remaining.isNotEmpty())
                    it.set(set - remaining)
            }
            true
        }
    }
}
