package eu.kanade.tachiyomi.data.ads

import android.app.Application
import android.content.Context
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
import androidx.test.core.app.ApplicationProvider
import app.dto.StartupFeatureConfigDto
import app.startup.ProfileStateHolder
import com.anythink.banner.api.ATBannerView
import com.anythink.nativead.api.ATNativeAdView
import eu.kanade.tachiyomi.data.user.CommunitySessionCache
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.di.AppInjektModule
import eu.kanade.tachiyomi.network.NetworkConfig
import eu.kanade.tachiyomi.ui.ads.AdBanner
import eu.kanade.tachiyomi.ui.ads.TakuFeedAd
import eu.kanade.tachiyomi.ui.webview.WebViewActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.registry.default.DefaultRegistrar

/**
 * The ads as the app joins them: AppInjektModule (startup flags from the stub backend, the session
 * store), then AdsModule and AdsInitializer as the Application calls them.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var backend: StubBackend

    @Before
    fun setUp() {
        backend = StubBackend.start()
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit().putString(NetworkConfig.SERVER_URL, backend.baseUrl).commit()
    }

    @After
    fun tearDown() = backend.close()

    /** The server's startup flags, then what the Application does at start. */
    private fun startApp(adsEnabled: Boolean = true, vip: Boolean = false): ComponentActivity {
        backend.state.startupConfig = StartupFeatureConfigDto(adsEnabled = adsEnabled)
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.importModule(AppInjektModule(app))
        Injekt.importModule(AdsModule)
        AdsInitializer.initialize(app)
        runBlocking { withTimeout(10_000) { Injekt.get<ProfileStateHolder>().state.first { it.adsEnabled == adsEnabled } } }
        // the community session as SessionRefresher stores the server's answer
        if (vip) Injekt.get<UserSessionStore>().setAuthState(CommunitySessionCache(userId = "7", isVip = true))
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    }


    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    private fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())

    private inline fun <reified T : View> View.find(crossinline match: (T) -> Boolean = { true }): T? =
        views().filterIsInstance<T>().firstOrNull { match(it) }

    @Test
    fun sdkStartsFromTheAppStartAndFollowsTheStartupFlag() = runBlocking {
        startApp()
        assertTrue(withTimeout(5_000) { TakuSdkManager.awaitSdkReady() })
        assertTrue(Injekt.get<AdsPolicy>().shouldShowAds(false))

        val activity = startApp(adsEnabled = false)
        assertFalse(TakuSdkManager.awaitSdkReady())
        val reward = Injekt.get<RewardAdProvider>().showInterstitial(activity, RewardedAdRequest("unit", "7", "s1", "coins", 1, 30))
        assertEquals(app.getString(eu.kanade.tachiyomi.R.string.ad_ads_disabled), reward.exceptionOrNull()?.message)
    }

    @Test
    fun splashAdShowsInAdOnlyModeAndOnFirstLaunch() = runBlocking {
        val activity = startApp()
        val container = android.widget.FrameLayout(activity)
        assertEquals(AdResult.SHOWN, Injekt.get<BannerAds>().showBanner(activity, container))
        assertEquals(AdResult.SHOWN, Injekt.get<AdsManager>().show(activity, AdConfig.splashAdUnitId()))
    }

    @Test
    fun secondSplashAdWhileOneIsInFlightIsSkipped() = runBlocking {
        val activity = startApp()
        // the ad-only splash holds the shared throttle while its ad shows
        val throttle = Injekt.get<RequestThrottle>()
        assertTrue(throttle.tryAcquire())
        assertEquals(AdResult.SKIPPED, Injekt.get<AdsManager>().show(activity, AdConfig.splashAdUnitId()))
        throttle.reset()
        assertEquals(AdResult.SHOWN, Injekt.get<AdsManager>().show(activity, AdConfig.splashAdUnitId()))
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
        compose.waitUntil(10_000) { idle(); root.find<ATNativeAdView>() != null && root.find<ATBannerView> { it.height > 0 } != null }
        val feed = root.find<ATNativeAdView>()!!
        assertEquals("Ad", feed.find<TextView> { it.text == "Ad" }?.text)

        val privacy = app.getString(eu.kanade.tachiyomi.R.string.ad_privacy_policy)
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
        compose.waitUntil(10_000) { idle(); activity.window.decorView.find<ComposeView> { it.height > 0 } != null }
        assertNull(activity.window.decorView.find<ATBannerView>())
        assertNull(activity.window.decorView.find<ATNativeAdView>())
        AdFlag.INSTANCE.consumeFlag() // a flag an earlier ad may have left
        runBlocking { InterstitialAdManager.showAd(activity) }
        assertFalse(AdFlag.INSTANCE.consumeFlag())
    }

    @Test
    fun interstitialAndRewardedVideoShow() = runBlocking {
        val activity = startApp()
        InterstitialAdManager.showAd(activity)
        assertTrue(AdFlag.INSTANCE.consumeFlag())

        val request = RewardedAdRequest(AdConfig.bannerUnitId, "7", "session-1", "coins", 1, 30)
        assertTrue(Injekt.get<RewardAdProvider>().showInterstitial(activity, request).isSuccess)
    }
}
