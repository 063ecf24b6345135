/*
 * Runs single upgrade tasks on LauncherApp, whose Injekt registrations provide the repositories
 * and preferences used here. upgrade records version 9 and upgrades to 10, and each test then
 * checks what its task changed. The library update should fetch chapters only for favorite manga.
 * The settings cleanup should drop job ids that name no existing job.
 */
package tasks

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import backup.BackupPreferences
import domain.Manga
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.backup.create.BackupCreateJob
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import reading.ReadingService
import repository.MangaRepository
import task.TaskRunner
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class UpgradeTasksTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Returns the tasks that ran, so a size of 1 means the task was due.
     */
    private fun upgrade(task: task.Task) = runBlocking {
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit().putInt(TaskRunner.LAST_VERSION, 9).commit()
        TaskRunner.runUpgrades(app, 10, listOf(task))
    }

    @Test
    fun anUpgradeChecksTheLibrarysMangaForNewChapters() {
        val repository = Injekt.get<MangaRepository>()
        // Loads the sources first; the test expects exactly one afterwards.
        runBlocking { PrivalioService.updateSources() }
        val source = ProxySourceManager.getSources().single().id
        val blue = repository.insert(Manga(source = source, url = "m1", title = "Blue Harbour", favorite = true))
        // Not a favorite, so the update should leave it without chapters.
        val lantern = repository.insert(Manga(source = source, url = "m2", title = "Lantern Street"))

        assertEquals(1, upgrade(LibraryUpdateTask()).size)

        // Chapters arrive asynchronously; this polls for up to five seconds.
        repeat(250) { if (repository.getChapters(blue.id).isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("Chapter 1", "Chapter 2", "Chapter 3"), repository.getChapters(blue.id).map { it.name })
        assertEquals(emptyList<Any>(), repository.getChapters(lantern.id))
    }

    @Test
    fun anUpgradeToVersion10KeepsOnlyTheIdsOfJobsThatStillExist() {
        val backup = Injekt.get<BackupPreferences>()
        val reading = Injekt.get<ReadingService>()
        // Starting the backup job leaves its id in lastJobId, giving one recorded id that belongs
        // to an existing job.
        BackupCreateJob.start(app)
        val running = backup.lastJobId().get()
        // No job has the ids 77 and 78, so each is expected to be removed, with the last id
        // falling back to -1.
        backup.lastJobId().set(77L)
        backup.finishedJobs().set(setOf("$running", "77"))
        reading.tabJobs().set(setOf("78"))

        assertEquals(1, upgrade(SettingsCleanupTask()).size)

        assertEquals(-1L, backup.lastJobId().get())
        assertEquals(setOf("$running"), backup.finishedJobs().get())
        assertEquals(emptySet<String>(), reading.tabJobs().get())
    }
}
