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
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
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
        waitForText("Start reading")
        if (chapter != "Start reading") compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(chapter))
        compose.onNodeWithText(chapter).performClick()
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
    }

    private fun ReaderActivity.page(): Int = viewModel.viewState.value.pageNumber

    private fun ReaderActivity.press(keyCode: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    @Test
    fun readsAChapterTurningPagesBySliderAndChaptersAndMarksItRead() {
        val reader = openReader("Blue")
        compose.waitUntil(10_000L) { reader.viewModel.viewState.value.chapter?.pages?.first()?.image != null }
        val state = reader.viewModel.viewState.value
        assertEquals("Chapter 1", state.chapter!!.chapter.name)
        assertEquals(4, state.pageCount)

        repeat(3) { reader.press(KeyEvent.KEYCODE_VOLUME_DOWN) }
        assertEquals(4, reader.page())
        compose.waitUntil(10_000L) { reader.viewModel.viewState.value.chapter!!.pages!![3].image != null }
        val chapters = Injekt.get<MangaRepository>().let { it.getChapters(reader.viewModel.getManga()!!.id) }
        assertEquals(true, chapters.first { it.name == "Chapter 1" }.read)

        reader.toggleMenu()
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(1f) }
        assertEquals(2, reader.page())

        compose.onNodeWithContentDescription("Next chapter").performClick()
        waitForText("Chapter 2")
        assertNotNull(reader.viewModel.viewState.value.viewerChapters!!.prevChapter)
        compose.onNodeWithContentDescription("Previous chapter").performClick()
        waitForText("Chapter 1")
    }

}
