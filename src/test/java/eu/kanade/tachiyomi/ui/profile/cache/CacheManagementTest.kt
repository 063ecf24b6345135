/*
 * Tests CacheManagementViewModel against real files laid out in the Robolectric app's cache and
 * data directories. setUp puts in a new Injekt scope and writes a fixed set of files, each ten
 * bytes long. The view model scans without being sent any event, so each test first waits with
 * awaitUntil for that scan to finish. The test then sends CacheAction events through onEvent and
 * checks uiState, and which files are left on disk.
 */
package eu.kanade.tachiyomi.ui.profile.cache

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import n5.CacheScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CacheManagementTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The app's data directory, the parent of filesDir, so databases and shared_prefs can be
     * reached.
     */
    private val data get() = app.filesDir.parentFile!!

    /**
     * Creates any missing parent directories, then writes ten bytes.
     */
    private fun file(base: File, path: String) = File(base, path).apply { parentFile!!.mkdirs(); writeText("0123456789") }

    @Before
    fun setUp() {
        // The registrations that the DI's ProfileCacheModule makes.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingletonFactory { CacheScanner(app) }
        Injekt.addSingletonFactory { CacheManagementViewModel(cacheScanner = Injekt.get(), context = app) }
        // Nine files go in the cache and six in the data directory, 15 in all, which is why the
        // cleanup wait checks totalFiles < 15.
        listOf("image_cache/a.jpg", "image_cache/custom/b.jpg", "image_cache/deep/c.jpg",
            "chapter_disk_cache/journal", "chapter_disk_cache/page.0", "WebView/x/y.bin",
            "tmp/t.bin", "tmp/tmp1/x.bin", "tmp/keep/x.bin").forEach { file(app.cacheDir, it) }
        listOf("files/logs/app.log", "files/logs/notes.txt", "databases/app.db", "databases/app.db-wal",
            "shared_prefs/settings_backup.xml", "shared_prefs/settings.xml").forEach { file(data, it) }
    }

    private fun awaitUntil(model: CacheManagementViewModel, done: (CacheUiState) -> Boolean) {
        // Gives up after 600 rounds, each advancing the main looper by 100 ms, and sleeps briefly
        // so background work also gets real time.
        repeat(600) {
            if (done(model.uiState.value)) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
        fail("timed out: ${model.uiState.value}")
    }

    /**
     * Returns whether each path exists, in the order given.
     */
    private fun exists(base: File, vararg paths: String) = paths.map { File(base, it).exists() }

    @Test
    fun conservativeCleanupKeepsAllButTempAndLogFiles() {
        val model = Injekt.get<CacheManagementViewModel>()
        awaitUntil(model) { !it.isScanning && it.items.isNotEmpty() }

        model.onEvent(CacheAction.SetCleanupStrategy(CleanupPolicy.CONSERVATIVE))
        // The conservative policy selects exactly the items named tmp and logs.
        assertEquals(setOf("tmp", "logs"), model.uiState.value.items.filter { it.path in model.uiState.value.selectedPaths }.map { it.name }.toSet())
        model.onEvent(CacheAction.StartCleanup)
        // Waits for the rescan after cleanup to count fewer than the 15 files written in setUp.
        awaitUntil(model) { !it.isClearing && !it.isScanning && it.summary.totalFiles < 15 }

        assertFalse(File(app.cacheDir, "tmp/t.bin").exists())
        assertFalse(File(data, "files/logs/app.log").exists())
        // tmp/keep/x.bin must survive even though tmp/t.bin is removed.
        assertTrue(exists(app.cacheDir, "image_cache/a.jpg", "image_cache/custom/b.jpg", "chapter_disk_cache/page.0",
            "WebView/x/y.bin", "tmp/keep/x.bin").all { it })
        // In logs only app.log goes and notes.txt stays; the database and settings backup are kept
        // as well.
        assertTrue(exists(data, "files/logs/notes.txt", "databases/app.db-wal", "shared_prefs/settings_backup.xml").all { it })
    }

    @Test
    fun selectionTogglesByTypeAndAllAndAnEmptyCleanupOnlyReportsIt() {
        val model = Injekt.get<CacheManagementViewModel>()
        awaitUntil(model) { !it.isScanning && it.items.isNotEmpty() }

        model.onEvent(CacheAction.SelectByType(CacheType.Web))
        // Exactly one scanned item has the Web type, and selecting the type a second time clears
        // it.
        assertEquals(1, model.uiState.value.selectedPaths.size)
        model.onEvent(CacheAction.SelectByType(CacheType.Web))
        assertTrue(model.uiState.value.selectedPaths.isEmpty())
        model.onEvent(CacheAction.ToggleSelectAll)
        // Select all picks all seven scanned items.
        assertEquals(7, model.uiState.value.selectedPaths.size)
        model.onEvent(CacheAction.ToggleSelectAll)
        // The second toggle cleared the selection, so ClearSelected runs with nothing selected and
        // should only set the no-items message without starting to clear.
        model.onEvent(CacheAction.ClearSelected)
        awaitUntil(model) { it.errorMessage != null }
        assertEquals(app.getString(eu.kanade.tachiyomi.R.string.cache_no_items), model.uiState.value.errorMessage)
        assertFalse(model.uiState.value.isClearing)
    }
}
