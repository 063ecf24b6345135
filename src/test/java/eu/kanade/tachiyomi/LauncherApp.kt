package eu.kanade.tachiyomi

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.dto.Announcement
import app.dto.PollOptionDto
import app.dto.PollPublicDto
import cafe.adriel.voyager.core.annotation.InternalVoyagerApi
import cafe.adriel.voyager.core.model.ScreenModelStore
import eu.kanade.tachiyomi.data.privalio.PrivalioSourceInfo
import eu.kanade.tachiyomi.source.proxy.ProxySourceManager
import eu.kanade.tachiyomi.ui.main.MainActivity
import ly.count.android.sdk.Countly
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.registry.default.DefaultRegistrar

/**
 * The host's part of the start: the stub backend runs on 127.0.0.1, and the app's address
 * setting points at it before the app starts.
 */
class LauncherApp : App() {
    @OptIn(InternalVoyagerApi::class)
    override fun onCreate() {
        // Each start is a fresh process on a device; here the tests share one JVM.
        Injekt = InjektScope(DefaultRegistrar())
        ScreenModelStore.screenModels.clear()
        Countly.sharedInstance().halt()
        getSharedPreferences(packageName + "_preferences", MODE_PRIVATE).edit()
            .putString("server_url", backend.baseUrl).commit()
        super.onCreate()
        // The proxy sources are process-wide: a fresh process builds them over its own services.
        if (ProxySourceManager.getSources().isNotEmpty()) {
            ProxySourceManager.updateSources(listOf(PrivalioSourceInfo(backend.state.catalogue.sourceName, backend.state.catalogue.sourceKey)), backend.state.catalogue.sourceKey, "")
        }
    }

    companion object {
        val backend: StubBackend by lazy {
            StubBackend.start().apply {
                state.announcement = Announcement(1, "Welcome", "The start-up announcement from the backend.")
                state.poll = PollPublicDto(
                    id = 1,
                    title = "Which genre next?",
                    options = listOf(PollOptionDto(1, "Action", 0), PollOptionDto(2, "Romance", 1)),
                    impressionId = "launch-1",
                )
            }
        }
    }
}

/** Launches the manifest's launcher activity, lets the splash go on and returns the main activity. */
fun launchToHome(compose: ComposeTestRule): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<App>()
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    val resolved = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
    val splash = ActivityScenario.launch<android.app.Activity>(launcher.setClassName(resolved.packageName, resolved.name))
    compose.mainClock.advanceTimeBy(2_000L)
    compose.waitForIdle()
    val next = shadowOf(app).nextStartedActivity!!
    splash.close()
    return ActivityScenario.launch<MainActivity>(next).also { compose.waitForIdle() }
}

/** Runs the main looper until [condition] holds: work comes back to it from the network. */
fun idleUntil(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    error("Condition not met")
}
