/*
 * Runs the ad code inside the started test application, with startup flags set on the stub backend
 * and the community session set in the Injekt-held session store before each activity is built.
 * startApp is the entry point for most tests: it writes the ads flag, refreshes ProfileStateHolder
 * twice so the holder settles on that flag, optionally stores a VIP session, and returns a fresh
 * activity. The tests learn which ads showed from Robolectric's captured log tag, from views found
 * by walking the window's view tree, and from AdFlag. tearDown puts the backend's startup config
 * back to its default.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.dto.StartupFeatureConfigDto
import app.startup.ProfileStateHolder
import com.anythink.banner.api.ATBannerView
import com.anythink.nativead.api.ATNativeAdView
import eu.kanade.tachiyomi.LauncherApp
import eu.kanade.tachiyomi.data.user.CommunitySessionCache
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.ui.ads.AdBanner
import eu.kanade.tachiyomi.ui.ads.TakuFeedAd
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.splash.SplashActivity
import eu.kanade.tachiyomi.ui.webview.WebViewActivity
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import logcat.AndroidLogcatLogger
import logcat.LogPriority
import logcat.LogcatLogger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The ads as the started app runs them (the launcher's Application: the stub backend, then App):
 * the startup flags come from the backend, the ads' own log tells which ads showed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class AdsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    init {
        // Installs a verbose Android logger, so the ad code's logcat lines reach ShadowLog, where
        // splashImpressions counts them; the isInstalled check avoids a second install when
        // another test instance is created.
        if (!LogcatLogger.isInstalled) LogcatLogger.install(AndroidLogcatLogger(LogPriority.VERBOSE))
    }

    @After
    fun tearDown() {
        // Resetting the shared backend config keeps one test's ads flag from reaching the next
        // test.
        LauncherApp.backend.state.startupConfig = StartupFeatureConfigDto()
    }

    /** The server's startup flags and community session, as the app reads them. */
    private fun startApp(adsEnabled: Boolean = true, vip: Boolean = false): ComponentActivity {
        LauncherApp.backend.state.startupConfig = StartupFeatureConfigDto(adsEnabled = adsEnabled)
        // The holder's own first load may still be on its way: a second refresh settles on the server's flags.
        runBlocking { withTimeout(10_000) { Injekt.get<ProfileStateHolder>().run { refresh(); delay(200); refresh() } } }
        // the community session as SessionRefresher stores the server's answer
        if (vip) Injekt.get<UserSessionStore>().setAuthState(CommunitySessionCache(userId = "7", isVip = true))
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }

    /**
     * Runs the main-looper tasks that fall due within the next 100 ms of simulated time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Counts the "splash shown" lines under the TakuAds tag. The count covers all of the test's
     * logs, which is why the splash test expects 1 and then 2.
     */
    private fun splashImpressions() = ShadowLog.getLogsForTag("TakuAds").count { it.msg == "splash shown" }

    /**
     * Builds an intent for a splash that only shows an ad, marked by the same AD_ONLY extra that
     * the returning-app check puts on its intent.
     */
    private fun adOnlySplash() = Intent(app, SplashActivity::class.java).putExtra("eu.kanade.tachiyomi.ui.splash.AD_ONLY", true)

    /**
     * Walks the tree depth-first in pre-order: the view itself, then each child's subtree in index
     * order. A view that is not a ViewGroup yields only itself.
     */
    private fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())

    /**
     * Returns the first view of type T in that walk order that matches the predicate, or null;
     * with no predicate, the first T wins.
     */
    private inline fun <reified T : View> View.find(crossinline match: (T) -> Boolean = { true }): T? =
        views().filterIsInstance<T>().firstOrNull { match(it) }

    @Test
    fun sdkStartsFromTheAppStartAndFollowsTheStartupFlag() = runBlocking {
        startApp()
        // With ads enabled, awaitSdkReady must report true within five seconds, and the policy
        // then allows ads for a non-VIP user.
        assertTrue(withTimeout(5_000) { TakuSdkManager.awaitSdkReady() })
        assertTrue(Injekt.get<AdsPolicy>().shouldShowAds(false))

        val activity = startApp(adsEnabled = false)
        // With the flag off, the second start leaves awaitSdkReady false, and a rewarded request
        // fails with the ad_ads_disabled string as its message.
        assertFalse(TakuSdkManager.awaitSdkReady())
        val reward = Injekt.get<RewardAdProvider>().showInterstitial(activity, RewardedAdRequest("unit", "7", "s1", "coins", 1, 30))
        assertEquals(app.getString(eu.kanade.tachiyomi.R.string.ad_ads_disabled), reward.exceptionOrNull()?.message)
    }

    @Test
    fun splashAdsShowOnFirstLaunchAndWhenTheAppReturns() {
        // the host creates the manifest's providers (the process lifecycle)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "eu.kanade.tachiyomi.androidx-startup")
        // MainActivity starts with the startup provider in place; after one idle step, the log
        // holds exactly one splash impression.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals(1, splashImpressions())
        // Drains every intent MainActivity has started, so the check after the return sees only
        // new ones.
        while (shadowOf(main.get()).nextStartedActivity != null) Unit

        main.pause().stop()
        // After twenty simulated seconds in the background, bringing the activity back must start
        // an AD_ONLY SplashActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        main.restart().start().resume()
        val next = shadowOf(main.get()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("eu.kanade.tachiyomi.ui.splash.AD_ONLY", false))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, next).setup().get()
        idle()
        // The ad-only splash finishes itself after showing, which takes the impression count to
        // two.
        assertTrue(splash.isFinishing)
        assertEquals(2, splashImpressions())
    }

    @Test
    fun secondSplashAdWhileOneIsInFlightIsSkipped() {
        startApp()
        val throttle = Injekt.get<RequestThrottle>()
        // the first launch splash ad is showing
        assertTrue(throttle.tryAcquire())
        val splash = Robolectric.buildActivity(SplashActivity::class.java, adOnlySplash()).setup().get()
        idle()
        assertTrue(splash.isFinishing)
        assertEquals(0, splashImpressions())
        assertFalse(throttle.tryAcquire())
        // While the throttle is held, AdsManager.show answers SKIPPED instead of showing.
        assertEquals(AdResult.SKIPPED, runBlocking { Injekt.get<AdsManager>().show(splash, AdConfig.splashAdUnitId()) })
    }

    @Test
    fun bannerAndFeedAdShowAndTheFeedAdOpensItsLinkInTheWebView() {
        val activity = startApp()
        activity.setContent {
            Column {
                AdBanner()
                TakuFeedAd()
            }
        }
        val root = activity.window.decorView
        // Idles the looper on each poll until a native ad view exists and some banner view has
        // been laid out with a non-zero height.
        compose.waitUntil(10_000) { idle(); root.find<ATNativeAdView>() != null && root.find<ATBannerView> { it.height > 0 } != null }
        val feed = root.find<ATNativeAdView>()!!
        assertEquals("Ad", feed.find<TextView> { it.text == "Ad" }?.text)

        val privacy = app.getString(eu.kanade.tachiyomi.R.string.ad_privacy_policy)
        // The button labelled with the privacy-policy string must open a WebViewActivity whose
        // title is that same string.
        feed.find<Button> { it.text == privacy }!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val webView = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(privacy, webView.title)
    }

    @Test
    fun vipUserGetsNoAd() {
        val activity = startApp(vip = true)
        activity.setContent {
            Column {
                AdBanner()
                TakuFeedAd()
                Text("Thread")
            }
        }
        // Waits until a ComposeView has been laid out, so the missing ad views are checked only
        // after the content has rendered.
        compose.waitUntil(10_000) { idle(); activity.window.decorView.find<ComposeView> { it.height > 0 } != null }
        assertNull(activity.window.decorView.find<ATBannerView>())
        assertNull(activity.window.decorView.find<ATNativeAdView>())
        AdFlag.INSTANCE.consumeFlag() // a flag an earlier ad may have left
        runBlocking { InterstitialAdManager.showAd(activity) }
        // With a VIP session, the interstitial call leaves no flag set.
        assertFalse(AdFlag.INSTANCE.consumeFlag())
    }

    @Test
    fun interstitialAndRewardedVideoShow() = runBlocking {
        val activity = startApp()
        InterstitialAdManager.showAd(activity)
        // The flag reads true after the interstitial has been shown with ads enabled.
        assertTrue(AdFlag.INSTANCE.consumeFlag())

        val request = RewardedAdRequest(AdConfig.bannerUnitId, "7", "session-1", "coins", 1, 30)
        assertTrue(Injekt.get<RewardAdProvider>().showInterstitial(activity, request).isSuccess)
    }
}
