/*
 * Runs the app from its launcher activity to the main screen under Robolectric with native
 * graphics, then dumps what is shown: every text in the unmerged semantics tree and a PNG of the
 * main window's decor view. The fixed device qualifiers set the screen size that the screenshot
 * takes.
 */
package eu.kanade.tachiyomi

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): the app started as Android starts it, under Robolectric. Prints the
 * texts on screen and saves a screenshot as target/start.png. Run by name only, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class, qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val main = launchToHome(compose)
        compose.waitForIdle()
        // The unmerged tree lists each text node on its own rather than merged into its clickable
        // parent.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Backend: " + LauncherApp.backend.baseUrl)
        println("On screen:\n  " + texts.joinToString("\n  "))
        main.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap takes the decor view's laid-out size, so it follows the configured
            // screen.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // Quality 100 has no effect on lossless PNG; the target directory must already exist
            // or opening the stream throws.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: target/start.png")
    }
}
