/*
 * Drives the cache-records screen under Robolectric, from seeded files to the files left on disk.
 * It writes small files under the cache and data directories and registers the scanner and view
 * model in a fresh Injekt scope. It then hosts the screen in a Voyager navigator, picks the
 * aggressive cleanup and confirms it. Finally it moves the main looper's clock until the view
 * model is idle, and the last two lists state, path by path, what that cleanup keeps.
 */
package eu.kanade.tachiyomi.ui.profile.cache

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import cafe.adriel.voyager.navigator.Navigator
import n5.CacheScanner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.registry.default.DefaultRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CacheRecordScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theCacheRecordsScreenDeletesEachTypeByItsRules() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val data = app.filesDir.parentFile!!
        // Order matters: the booleans asserted at the end are matched to these paths by index.
        val cached = listOf("image_cache/a.jpg", "image_cache/custom/b.jpg", "image_cache/deep/c.jpg",
            "chapter_disk_cache/journal", "chapter_disk_cache/page.0", "WebView/x/y.bin",
            "tmp/t.bin", "tmp/tmp1/x.bin", "tmp/keep/x.bin").map { File(app.cacheDir, it) }
        val stored = listOf("files/logs/app.log", "files/logs/notes.txt", "databases/app.db", "databases/app.db-wal",
            "shared_prefs/settings_backup.xml", "shared_prefs/settings.xml").map { File(data, it) }
        (cached + stored).forEach { it.parentFile!!.mkdirs(); it.writeText("0123456789") }
        // The registrations that the DI's ProfileCacheModule makes.
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingletonFactory { CacheScanner(app) }
        Injekt.addSingletonFactory { CacheManagementViewModel(cacheScanner = Injekt.get(), context = app) }

        // As the Profile tab's quick action opens it: the screen pushed on a navigator.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { Navigator(CacheRecordScreen) }
        // The scan fills the list asynchronously, and the clicks below need its rows, so the test
        // waits for the temporary-files row first.
        compose.waitUntil(10_000L) { compose.onAllNodes(androidx.compose.ui.test.hasText("Temporary files")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Aggressive").performClick()
        compose.onNodeWithText("Delete selected").performClick()
        compose.onNodeWithText("Delete").performClick()
        // The cleanup paces itself with delays on the main looper, whose clock the test moves on.
        compose.waitUntil(20_000L) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The first cached file must also be gone, so an idle state from before the deletion
            // started cannot end the wait early.
            !Injekt.get<CacheManagementViewModel>().uiState.value.run { isClearing || isScanning } && cached[0].exists().not()
        }

        // For example, image_cache/a.jpg and custom/b.jpg are expected gone while deep/c.jpg
        // stays, and tmp/keep/x.bin survives while the other tmp files go.
        assertEquals(listOf(false, false, true, true, false, false, false, false, true), cached.map { it.exists() })
        // Only notes.txt, app.db and settings.xml are expected to remain; the log, the WAL file
        // and the settings backup are deleted.
        assertEquals(listOf(false, true, true, false, false, true), stored.map { it.exists() })
    }
}
