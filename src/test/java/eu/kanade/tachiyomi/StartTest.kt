/*
 * Drives MainActivity under Robolectric with LauncherApp and its StubBackend, asserting on the
 * texts shown: that the launcher reaches home with its profile tab and can switch to the library,
 * that the start-up announcement, the poll and the storage prompt appear one after another, and
 * that a deep link and a downloads shortcut each open their screen.
 */
package eu.kanade.tachiyomi

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.ui.main.MainActivity
import android.app.AppOpsManager
import android.os.Process
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launcherReachesHomeWithProfileTabAndSwitchesTabs() {
        launchToHome(compose)
        compose.onNodeWithText("Log in to use your account").assertExists()
        // Exactly one Library node, the tab label, before switching to it.
        compose.onAllNodesWithText("Library").assertCountEquals(1)
        compose.onNodeWithText("Library").performClick()
        compose.onNodeWithText("Your library is empty").assertExists()
    }

    @Test
    fun startupDialogsComeOneAtATime() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // Denying the all-files app-op makes the storage prompt due, so the test can check that it
        // waits behind the announcement and the poll.
        app.getSystemService(AppOpsManager::class.java)!!
            .setMode("android:manage_external_storage", Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(10_000L) { compose.onAllNodesWithText("Welcome").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Storage access").assertCountEquals(0)
        // The close button starts as a countdown from 10; advancing the clock 11 seconds turns it
        // into the plain Close label.
        compose.onNodeWithText("Close (10)").assertExists()
        compose.mainClock.advanceTimeBy(11_000L)
        compose.onNodeWithText("Close").performClick()
        compose.onAllNodesWithText("Welcome").assertCountEquals(0)

        compose.onNodeWithText("Which genre next?").assertExists()
        compose.onNodeWithText("Romance").performClick()
        compose.onNodeWithText("Submit").performClick()
        // The vote goes to the backend, so the results show only once its answer comes back.
        compose.waitUntil(10_000L) { compose.onAllNodesWithText("1 participants").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("1 votes (100.0%)").assertExists()
        compose.onNodeWithText("Close").performClick()

        // Only after the poll closes does the storage prompt show, and Allow must start the
        // system's all-files access settings.
        compose.onNodeWithText("Allow").performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, next.action)
    }

    @Test
    fun deepLinkAndShortcutOpenTheirScreens() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_VIEW)
            .setData(Uri.parse("app://target?target=chapter-7"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        compose.waitForIdle()
        compose.onNodeWithText("chapter-7").assertExists()

        // newIntent hands the shortcut action to the running activity, whose downloads screen must
        // replace the deep-linked target.
        main.newIntent(Intent("eu.kanade.tachiyomi.SHOW_DOWNLOADS"))
        compose.waitForIdle()
        compose.onAllNodesWithText("chapter-7").assertCountEquals(0)
        compose.onNodeWithText("No downloads in the queue").assertExists()
    }
}
