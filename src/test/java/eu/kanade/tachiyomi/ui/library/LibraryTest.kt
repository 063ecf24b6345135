/*
 * Checks the library tab end to end. It starts empty, a manga added from its manga screen then
 * shows up, the Bookmarked filter hides it and shows it again, and tapping it opens the manga
 * screen. The test runs under Robolectric, with LauncherApp supplying the backend.
 */
package eu.kanade.tachiyomi.ui.library

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.launchToHome
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class LibraryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun libraryShowsAMangaAddedFromTheMangaScreenFiltersItAndOpensIt() {
        launchToHome(compose)
        compose.onNodeWithText("Library").performClick()
        waitForText("Your library is empty")
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        // The main page list is lazy, so the list scrolls until the title's row is composed.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Lantern Street"))
        compose.onNodeWithText("Lantern Street").performClick()
        waitForText("Author 2")
        compose.onNodeWithText("Add to library").performClick()
        // The button's label changes to "In library" once the add takes effect.
        compose.onNodeWithText("In library").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()

        compose.onNodeWithText("Library").performClick()
        waitForText("Lantern Street")
        // Turning the Bookmarked filter on hides the manga, which was never bookmarked, so the
        // empty message comes back; the second tap turns the filter off again.
        compose.onNodeWithText("Bookmarked").performClick()
        waitForText("Your library is empty")
        compose.onNodeWithText("Bookmarked").performClick()
        waitForText("Lantern Street")
        compose.onNodeWithText("Lantern Street").performClick()
        waitForText("3 chapters")
    }
}
