/*
 * Tests TaskRunner.runUpgrades, which runs the tasks whose version an upgrade passes and returns
 * those it ran. One test checks the version rules with do-nothing steps. The other installs a
 * fresh Injekt scope holding what BackupCreateTask needs and waits for the backup file it writes.
 */
package task

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backup.BackupPreferences
import jobs.JobRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tasks.BackupCreateTask
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The default shared-preferences file, where the test sets the version that TaskRunner
     * compares against.
     */
    private val prefs = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
    private val backups = File(app.filesDir, "backup")

    private class Step(override val version: Float) : Task {
        override suspend fun run(errorBody: ErrorBody) = true
    }

    @Test
    fun anUpgradeStartsTheBackupWithTheSettings() {
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton<Application>(app)
        Injekt.addSingleton(BackupPreferences(app))
        Injekt.addSingleton(JobRepository())
        // A last version of 5 with an upgrade to 6 makes the backup task due, and server_url gives
        // the backup a setting to check for.
        prefs.edit().putString("server_url", "http://127.0.0.1:1/").putInt(TaskRunner.LAST_VERSION, 5).commit()

        val ran = runBlocking { TaskRunner.runUpgrades(app, 6, listOf(BackupCreateTask())) }

        assertEquals(1, ran.size)
        // The backup file appears asynchronously; this polls for up to two seconds.
        repeat(100) { if (backups.list().isNullOrEmpty()) Thread.sleep(20) }
        assertTrue(backups.listFiles()!!.single().readText().contains("\"server_url\":\"http://127.0.0.1:1/\""))
    }

    @Test
    fun stepsRunOnTheUpgradeThatPassesTheirVersionAndNotOnAFreshInstall() {
        val always = Step(TaskRunner.ALWAYS)
        val ten = Step(10F)
        val steps = listOf(ten, always)
        runBlocking {
            // With no version recorded nothing runs, and repeating the same version runs nothing
            // either.
            assertEquals(emptyList<Task>(), TaskRunner.runUpgrades(app, 9, steps))
            assertEquals(emptyList<Task>(), TaskRunner.runUpgrades(app, 9, steps))
            // Moving from 9 to 10 runs both, with the ALWAYS step first even though it is listed
            // second.
            assertEquals(listOf(always, ten), TaskRunner.runUpgrades(app, 10, steps))
            // From 10 to 11 only the ALWAYS step runs.
            assertEquals(listOf(always), TaskRunner.runUpgrades(app, 11, steps))
        }
    }
}
