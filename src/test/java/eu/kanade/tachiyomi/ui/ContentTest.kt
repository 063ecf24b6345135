package eu.kanade.tachiyomi.ui

import android.app.SearchManager
import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.test.core.app.ApplicationProvider
import app.dto.AppRegisterRequest
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.launchToHome
import eu.kanade.tachiyomi.ui.main.MainActivity
import org.junit.Assert.assertEquals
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
class ContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun scrollTo(text: String) {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text))
    }

    /** The system's search for [query], which opens the one manga found, or the search's results. */
    private fun systemSearch(query: String): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_SEARCH)
            .putExtra(SearchManager.QUERY, query)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun mainPageShowsTheCardsAndPopularMangaAndBrowsesCategories() {
        launchToHome(compose)
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        compose.onNodeWithText("Discover").assertExists()
        scrollTo("Lantern Street")
        compose.onNodeWithText("Popular").assertExists()
        compose.onNodeWithText("Lantern Street").performClick()
        waitForText("Author 2")
        compose.onNodeWithText("3 chapters").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()

        scrollTo("Discover")
        compose.onNodeWithContentDescription("Categories").performClick()
        waitForText("Comedy")
        compose.onNodeWithText("Comedy").performClick()
        compose.waitUntil(10_000L) { compose.onAllNodesWithText("Blue Harbour").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Lantern Street").assertExists()
    }

    @Test
    fun searchFromTheMainPageListsResultsOrSaysNoneWereFound() {
        launchToHome(compose)
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        compose.onNodeWithText("Search").performTextInput("moon")
        compose.onNodeWithText("moon").performImeAction()
        waitForText("Paper Moons")
        compose.onNodeWithText("Stub catalogue").assertExists()

        compose.onNodeWithText("moon").performTextInput("zzz")
        compose.onNodeWithText("zzzmoon").performImeAction()
        waitForText("No results found")
    }

    @Test
    fun mangaScreenFromASystemSearchReadsMarksAndDownloadsAndCommentsOnlyWhenLoggedIn() {
        val activity = systemSearch("Blue")
        waitForText("Author 1")
        compose.onNodeWithText("Download").performClick()
        waitForText("Log in")
        activity.onBackPressedDispatcher.onBackPressed()
        waitForText("Author 1")
        compose.onNodeWithText("Add to library").performClick()
        compose.onNodeWithText("In library").assertExists()
        val mangaId = Injekt.get<MangaRepository>().getFavorites().single().id

        compose.onNodeWithText("Start reading").performClick()
        val reader = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity
        assertEquals("eu.kanade.tachiyomi.ui.reader.ReaderActivity", reader.component!!.className)
        val chapters = Injekt.get<MangaRepository>().getChapters(mangaId)
        assertEquals(chapters.first { it.name == "Chapter 1" }.id, reader.getLongExtra("chapter", -1))

        scrollTo("Chapter 2")
        compose.onNodeWithText("Chapter 2").performTouchInput { longClick() }
        compose.onNodeWithText("Mark previous as read").performClick()
        assertEquals(listOf(true, false, false), Injekt.get<MangaRepository>().getChapters(mangaId).sortedBy { it.chapterNumber }.map { it.read })
        compose.onNodeWithText("Chapter 3").performTouchInput { longClick() }
        compose.onNodeWithText("Bookmark").performClick()
        compose.onNodeWithContentDescription("Chapter settings").performClick()
        compose.onNodeWithText("Bookmarked").performClick()
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("1 chapters").assertExists()

        scrollTo("Publish")
        compose.onNodeWithText("Write a comment").performTextInput("Nice harbour")
        compose.onNodeWithText("Publish").performClick()
        waitForText("Not logged in")

        val backend = LauncherApp.backend.state.accounts
        val captcha = backend.newCaptcha().captchaId!!
        val (_, token) = backend.register(AppRegisterRequest("reader", "r@x", "secret1", "Reader", "device", null, captcha, backend.captchaAnswer(captcha)))
        Injekt.get<UserSessionStore>().accessToken = token
        compose.onNodeWithText("Publish").performClick()
        waitForText("Like (0)")
        scrollTo("Like (0)")
        compose.onNodeWithText("Reader").assertExists()
        compose.onNodeWithText("Like (0)").performClick()
        waitForText("Liked (1)")
    }

    @Test
    fun systemSearchWithSeveralResultsShowsTheSearch() {
        systemSearch("a")
        waitForText("Stub catalogue")
        waitForText("Lantern Street")
    }
}
