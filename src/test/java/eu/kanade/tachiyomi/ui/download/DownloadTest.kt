/*
 * Drives the chapter download flow through Compose UI tests under Robolectric, with LauncherApp as
 * the application so that its in-process backend serves the catalogue and accounts. Each test
 * launches to home, signs up, opens a manga through openManga and taps Download. A plain account
 * must watch two ads before the download starts, while an account given VIP days goes straight to
 * the queue. Results are checked in three places: the page files written under the downloads
 * directory, the DownloadManager queue read through Injekt, and what the screen and notifications
 * show.
 */
package eu.kanade.tachiyomi.ui.download

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.benefits.signUp
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.launchToHome
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class DownloadTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each access fetches the application context of the running test rather than one
     * cached when the class was built.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /**
     * Polls for up to ten seconds for any node whose text contains the string, so partial labels
     * such as a watched-ads counter match; it returns once at least one node exists.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Uses the external files directory when there is one and internal filesDir otherwise, then
     * lists every regular file at any depth under downloads; each file counts as one saved page.
     */
    private fun savedPages() = File(app.getExternalFilesDir(null) ?: app.filesDir, "downloads").walk().filter { it.isFile }.toList()

    private fun openManga(title: String) {
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        // The main page list is lazy, so the title's row may not be composed until the list
        // scrolls to it.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(title))
        compose.onNodeWithText(title).performClick()
        // Seeing the chapter count confirms that the manga screen has loaded its chapter list.
        waitForText("3 chapters")
    }

    @Test
    fun chaptersDownloadFromTheMangaScreensDialogAfterTheRewardedAdsWithANotification() {
        launchToHome(compose)
        signUp("downloader")
        openManga("Lantern Street")
        compose.onNodeWithText("Download").performClick()
        // For a plain account the dialog counts watched ads, and two are needed before "Start
        // download" appears.
        waitForText("0 of 2 watched")
        compose.onNodeWithText("Watch ad").performClick()
        waitForText("1 of 2 watched")
        compose.onNodeWithText("Watch ad").performClick()
        waitForText("Start download")
        compose.onNodeWithText("Start download").performClick()

        // The three chapters are expected to hold 4, 5 and 6 pages, so 15 files; the empty-queue
        // check makes sure the manager has finished, not just written the files.
        compose.waitUntil(20_000L) { savedPages().size == 4 + 5 + 6 && Injekt.get<DownloadManager>().queueState.value.isEmpty() }
        compose.waitUntil(5_000L) { compose.onAllNodes(hasText("Chapters added", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Scrolls so that the last chapter's row is composed before the test looks for its
        // Downloaded marker.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Chapter 3"))
        compose.waitUntil(5_000L) { compose.onAllNodesWithContentDescription("Downloaded").fetchSemanticsNodes().isNotEmpty() }
        // single() fails the test if more or fewer than one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Download completed", notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun aVipDownloadShowsItsProgressInTheQueueAndOnceCancelledLeavesNoPages() {
        // Slows every page fetch so the download is still running when the queue screen is opened
        // and cancelled.
        LauncherApp.backend.state.catalogue.pageDelayMillis = 300L
        launchToHome(compose)
        val account = signUp("vipdownloader")
        // VIP days let the Download tap queue the chapters directly, with no ad dialog.
        LauncherApp.backend.state.accounts.addVipDays(account.id, 30)
        openManga("Blue Harbour")
        compose.onNodeWithText("Download").performClick()
        waitForText("Chapters added to the download queue")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Downloads").performClick()
        waitForText("Page 1 of 4")
        compose.onNodeWithText("Cancel all").performClick()
        waitForText("No downloads in the queue")
        // The delay is set on the backend held by LauncherApp at class level, so it is put back to
        // zero before the test ends.
        LauncherApp.backend.state.catalogue.pageDelayMillis = 0L
        // Cancelling must also delete pages that were already saved, not only stop the queue.
        assertEquals(emptyList<File>(), savedPages())
    }
}
