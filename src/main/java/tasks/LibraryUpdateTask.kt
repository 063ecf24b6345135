/*
 * Starts the library update job as a Task, getting the Application context from Injekt.
 */
package tasks

import android.app.Application
import eu.kanade.tachiyomi.data.library.LibraryUpdateJob
import task.ErrorBody
import task.Task
import task.TaskRunner
import uy.kohesive.injekt.Injekt

class LibraryUpdateTask: Task {
    override val version: Float
        get() = TaskRunner.ALWAYS

    override fun isEnabled(): Boolean {
        return super.isEnabled()
    }

    override suspend fun run(errorBody: ErrorBody): Boolean {
        // A missing Application makes run return false without starting the job; otherwise it
        // returns true.
        val context = Injekt.getInstanceOrNull<Application>(Application::class.java) ?: return false
        LibraryUpdateJob.start(context)
        return true
    }
}
