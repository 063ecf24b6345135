/*
 * Exercises the reader end to end on LauncherApp under Robolectric, against the stub backend
 * reached through LauncherApp.backend. Most tests send a search intent to MainActivity and tap a
 * chapter on the manga screen. They then launch the reader from the intent that the tap recorded.
 * Progress is read from the reader view model's viewState and the stub's state, while waitFor
 * pumps the main looper as background work finishes. signIn and openReadingAdPrompt set up an
 * account and the metered-reading prompt for the tests that need them.
 */
package eu.kanade.tachiyomi.ui.reader

import android.app.NotificationManager
import android.app.SearchManager
import android.content.pm.ActivityInfo
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import app.dto.AppRegisterRequest
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import profile.ProfileRepository
import stubs.backend.Accounts
import java.io.File
import java.time.Duration
import android.content.Intent
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.telemetry.ImageLoadTelemetry2
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class ReaderTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the manga found by [query] on the manga screen, taps [chapter] there and starts the reader it asks for. */
    private fun openReader(query: String, chapter: String = "Start reading"): ReaderActivity {
        val search = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
        Robolectric.buildActivity(MainActivity::class.java, search).setup()
        // The manga screen counts as loaded once it shows three chapters, the count every manga
        // opened here is expected to have.
        waitForText("3 chapters")
        // The start button is tapped as it is, but a named chapter row may lie outside the visible
        // part of the scrolling list, so the list is scrolled to it first.
        if (chapter != "Start reading") compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(chapter))
        compose.onNodeWithText(chapter).performSemanticsAction(SemanticsActions.OnClick)
        // Robolectric does not start the activity a tap asks for: the shadow application records
        // the intent, and the reader is then built and set up from it by hand.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
    }

    /** The viewer has the chapter and has shown its first page. */
    private fun ReaderActivity.pageShown(): Boolean = viewModel.viewState.value.chapter?.pages?.first()?.image != null

    /**
     * One-based: three page turns from the first page give 4.
     */
    private fun ReaderActivity.page(): Int = viewModel.viewState.value.pageNumber

    /**
     * A down event and an up event together make one full key press for the reader's key handling.
     */
    private fun ReaderActivity.press(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    @Test
    fun readsAChapterTurningPagesBySliderAndChaptersAndMarksItRead() {
        val reader = openReader("Blue")
        waitFor { reader.pageShown() }
        val state = reader.viewModel.viewState.value
        assertEquals("Chapter 1", state.chapter!!.chapter.name)
        assertEquals(4, state.pageCount)

        // Three volume-down presses turn from page 1 to page 4, the last of the four.
        repeat(3) { reader.press(KeyEvent.KEYCODE_VOLUME_DOWN) }
        assertEquals(4, reader.page())
        waitFor { reader.viewModel.viewState.value.chapter!!.pages!![3].image != null }
        // Reaching the last page is expected to mark Chapter 1 read in the repository.
        val chapters = Injekt.get<MangaRepository>().let { it.getChapters(reader.viewModel.getManga()!!.id) }
        assertEquals(true, chapters.first { it.name == "Chapter 1" }.read)

        reader.toggleMenu()
        // The page slider is the node offering SetProgress, and a progress value of 1 is expected
        // to land on page 2.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(1f) }
        assertEquals(2, reader.page())

        compose.onNodeWithContentDescription("Next chapter").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { reader.viewModel.viewState.value.chapter?.chapter?.name == "Chapter 2" }
        // From Chapter 2 the viewer must know a previous chapter, which the next step goes back
        // to.
        assertNotNull(reader.viewModel.viewState.value.viewerChapters!!.prevChapter)
        compose.onNodeWithContentDescription("Previous chapter").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { reader.viewModel.viewState.value.chapter?.chapter?.name == "Chapter 1" }
    }

    @Test
    fun aReadPageIsMeteredByTheImageTelemetryAndSentToTheBackend() {
        val reader = openReader("Harbour")
        waitFor { reader.pageShown() }
        // Flushing sends the buffered image metrics now, so the wait looks for an image_transfer
        // event tagged with the reader scene in the stub's analytics.
        ImageLoadTelemetry2.flushMetrics()
        waitFor {
            LauncherApp.backend.state.analytics.events.any { it["key"].asString == "image_transfer" && it["segmentation"].asJsonObject["scene"].asString == "reader" }
        }
    }

    /** A new account on the stub, signed in on the app. */
    private fun signIn(name: String): Accounts.Account {
        val accounts = LauncherApp.backend.state.accounts
        // The stub issues the captcha and also supplies its answer, so registration passes without
        // user input.
        val captcha = accounts.newCaptcha().captchaId!!
        val (account, token) = accounts.register(AppRegisterRequest(name, "$name@x", "secret1", name, "device", null, captcha, accounts.captchaAnswer(captcha)))
        // Storing the token in the session store signs the app in as the new account.
        Injekt.get<UserSessionStore>().accessToken = token
        return account
    }

    private fun ReaderActivity.longPress() {
        val view = viewModel.viewState.value.viewer!!.getView()
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // The looper clock moves one second between down and up, and the up event is stamped one
        // second later, so the viewer sees a held press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100f, 100f, 0))
    }

    /** Reads past the metered time and asks for the next chapter, which opens the reading-ad prompt. */
    private fun openReadingAdPrompt(reader: ReaderActivity) {
        waitFor { reader.pageShown() }
        // Moves the system clock six minutes forward, so that reading time has passed before the
        // next chapter is asked for.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))
        reader.toggleMenu()
        compose.onNodeWithContentDescription("Next chapter").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("Time for a short ad")
    }

    private fun waitForToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    /** Waits for [condition], running the main looper: the reader's work comes back to it from the network. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000L
        while (!condition()) {
            // Fails the test with an IllegalStateException after 30 seconds of real time.
            check(System.currentTimeMillis() < end) { "Condition still not satisfied after 30 s" }
            // Runs the main-looper tasks already due; the sleep then gives background threads time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun settingsChangeTheReadingModeTheOrientationAndTheScreen() {
        val reader = openReader("Harbour")
        waitFor { reader.pageShown() }
        // Kept to compare by identity: a new viewer object shows that the reading-mode switch took
        // effect.
        val pagedViewer = reader.viewModel.viewState.value.viewer
        reader.toggleMenu()
        // Two buttons read Default before the change, so the first is taken. Once the mode is
        // Vertical only one remains, which the single-node lookup below relies on.
        compose.onAllNodesWithContentDescription("Default")[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Vertical").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { reader.viewModel.viewState.value.viewer !== pagedViewer }
        assertEquals(ReadingMode.VERTICAL.flagValue, reader.viewModel.getMangaReadingMode())
        reader.press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(2, reader.page())

        compose.onNodeWithContentDescription("Default").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Landscape").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, reader.requestedOrientation)

        compose.onNodeWithContentDescription("Reader settings").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Keep screen on").performSemanticsAction(SemanticsActions.OnClick)
        // The infix and binds tighter than !=, so this tests the keep-screen-on bit of the window
        // flags.
        waitFor { reader.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0 }
    }

    @Test
    fun aPageIsSavedSharedAndSetAsTheCoverOfALibraryManga() {
        val search = Intent(app, MainActivity::class.java).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Lantern")
        Robolectric.buildActivity(MainActivity::class.java, search).setup()
        waitForText("3 chapters")
        // Adding to the library first gives the set-as-cover action a library manga to update.
        compose.onNodeWithText("Add to library").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Start reading").performSemanticsAction(SemanticsActions.OnClick)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { reader.pageShown() }

        reader.longPress()
        compose.onNodeWithText("Save").performSemanticsAction(SemanticsActions.OnClick)
        waitForToast("Picture saved")
        // The saved picture is expected as the only file in the Reader folder of the public
        // Pictures directory.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Reader").listFiles()!!.single()
        assertTrue(saved.length() > 0)
        waitFor { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isNotEmpty() }

        reader.longPress()
        compose.onNodeWithText("Share").performSemanticsAction(SemanticsActions.OnClick)
        // Sharing is expected to end in an unavailable toast here.
        waitForToast("Sharing is not available")

        reader.longPress()
        compose.onNodeWithText("Set as cover").performSemanticsAction(SemanticsActions.OnClick)
        waitForToast("Cover updated")
        // The new cover is expected to point at a local file.
        assertTrue(Injekt.get<MangaRepository>().getMangaById(reader.viewModel.getManga()!!.id)!!.thumbnailUrl!!.startsWith("file:"))
    }

    @Test
    fun theNewestChapterStaysClosedToAPlainUserWhoseVipButtonOpensVip() {
        signIn("plain")
        val reader = openReader("Blue", "Chapter 3")
        waitForText("Watch an ad to keep reading")
        compose.onNodeWithText("Become VIP").performSemanticsAction(SemanticsActions.OnClick)
        // The VIP button is expected to request an activity with this action.
        assertEquals("eu.kanade.tachiyomi.OPEN_VIP", shadowOf(app).nextStartedActivity.action)
        // Runs what is queued on the main looper before the finish and the toast are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(reader.isFinishing)
        assertEquals("The newest chapter is for VIP members first", ShadowToast.getTextOfLatestToast())
        assertEquals(null, reader.viewModel.viewState.value.chapter)
    }

    @Test
    fun readingTimeIsMeteredAndAWatchedReadingAdUnlocksTheNextChapter() {
        val account = signIn("metered")
        val reader = openReader("Blue")
        openReadingAdPrompt(reader)
        // Watching the stub ad is expected to unlock and open Chapter 2.
        compose.onNodeWithText("Watch the ad").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { reader.viewModel.viewState.value.chapter?.chapter?.name == "Chapter 2" }
        // The ad reset the meter; the retry carried the seconds that the first request left over.
        assertTrue(LauncherApp.backend.state.readingSeconds.getValue("account:${account.id}") in 1 until 300)
    }

    @Test
    fun aPageSavedWhileTheReadingAdPromptIsOpenIsReportedSaved() {
        signIn("waiting")
        val reader = openReader("Blue")
        openReadingAdPrompt(reader)
        reader.longPress()
        compose.onNodeWithText("Save").performSemanticsAction(SemanticsActions.OnClick)
        waitForToast("Picture saved")
    }

    @Test
    fun readingAChapterThroughConfirmsTheInviteReadingForTheInviter() {
        val inviter = signIn("inviter")
        val invited = signIn("invited")
        // Records in the stub backend that the second account was invited by the first.
        LauncherApp.backend.state.benefits.inviters[invited.id] = inviter.id
        val reader = openReader("Blue")
        // Waits for the profile state as well as the first page before reading on.
        waitFor { Injekt.get<ProfileRepository>().state.value != null && reader.pageShown() }
        repeat(3) { reader.press(KeyEvent.KEYCODE_VOLUME_DOWN) }
        waitFor { invited.id in LauncherApp.backend.state.benefits.readers }
        // The confirmed invite reading is expected to make the inviter VIP.
        assertTrue(inviter.isVip)
    }
}
