/*
 * Checks reading downloaded chapters without a backend. A VIP account downloads a whole manga, the
 * backend is closed, and the app's launcher activity is started fresh. Its Downloads choice opens
 * OfflineLibraryActivity, which lists the manga and starts the reader on the lowest-numbered
 * chapter in restricted offline mode. Activities started by the app are not run; their intents are
 * taken from the shadow application, and the reader is then built by Robolectric from its intent
 * and must load page images from disk.
 */
package eu.kanade.tachiyomi.ui.offline

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.benefits.signUp
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.launchToHome
import android.os.Looper
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class OfflineLibraryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun theSplashsDownloadsChoiceListsTheDownloadedMangaAndOpensItInTheReaderOffline() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val home = launchToHome(compose)
        val account = signUp("offlinereader")
        LauncherApp.backend.state.accounts.addVipDays(account.id, 30)
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Paper Moons"))
        compose.onNodeWithText("Paper Moons").performClick()
        waitForText("3 chapters")
        compose.onNodeWithText("Download").performClick()
        // Finished when the queue is empty and DownloadManager counts all three chapters as
        // downloaded.
        compose.waitUntil(20_000L) { Injekt.get<DownloadManager>().queueState.value.isEmpty() && app.filesDownloaded() == 3 }
        // Closes the home scenario so the launcher intent below starts a new activity.
        home.close()
        // Offline from here on: the backend is gone.
        LauncherApp.backend.close()

        // Finds the launcher activity from the package's manifest rather than naming a class, so
        // whichever activity the app declares as its launcher is the one tested.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        ActivityScenario.launch<Activity>(launcher.setClassName(resolved.packageName, resolved.name))
        compose.onNodeWithText("Downloads").performClick()
        // Under Robolectric, startActivity only records the intent, and this reads the most recent
        // one.
        val offline = shadowOf(app).nextStartedActivity
        assertEquals(OfflineLibraryActivity::class.java.name, offline.component!!.className)

        ActivityScenario.launch<OfflineLibraryActivity>(offline)
        waitForText("Paper Moons")
        // A node whose text is exactly "3", matching the three downloaded chapters.
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithText("Paper Moons").performClick()
        val reader = shadowOf(app).nextStartedActivity
        // The reader is expected to open the chapter with the smallest chapterNumber among the
        // manga's chapters.
        val firstChapter = Injekt.get<MangaRepository>().getChapters(reader.getLongExtra("manga", -1)).minBy { it.chapterNumber }
        assertEquals("eu.kanade.tachiyomi.ui.reader.ReaderActivity", reader.component!!.className)
        assertEquals(firstChapter.id, reader.getLongExtra("chapter", -1))
        assertTrue(reader.getBooleanExtra("restricted_offline", false))
        // The reader reads the downloaded pages, with the backend gone.
        val activity = Robolectric.buildActivity(ReaderActivity::class.java, reader).setup().get()
        // Idles the main looper on each poll so work the view model posts can run; done once the
        // first page of the loaded chapter has an image.
        compose.waitUntil(20_000L) {
            shadowOf(Looper.getMainLooper()).idle()
            activity.viewModel.viewState.value.chapter?.pages?.first()?.image != null
        }
        assertEquals(4, activity.viewModel.viewState.value.pageCount)
    }

    /**
     * Looks up the manga by exact title; single throws if no manga or more than one matches.
     */
    private fun App.filesDownloaded(): Int {
        val manga = Injekt.get<MangaRepository>().getMangas().single { it.title == "Paper Moons" }
        return Injekt.get<DownloadManager>().getDownloadCount(manga)
    }
}
