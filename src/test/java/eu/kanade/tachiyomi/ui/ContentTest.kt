package eu.kanade.tachiyomi.ui

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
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
class ContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitForText(text: String) =
        compose.waitUntil(10_000L) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun mainPageShowsTheCardsAndPopularMangaThatOpenTheMangaScreen() {
        launchToHome(compose)
        compose.onNodeWithText("Main page").performClick()
        waitForText("Updated daily")
        compose.onNodeWithText("Discover").assertExists()
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Lantern Street"))
        compose.onNodeWithText("Popular").assertExists()
        compose.onNodeWithText("Lantern Street").performClick()
        waitForText("Author 2")
        compose.onNodeWithText("3 chapters").assertExists()
    }
}
