/*
 * Loads and shows interstitial ads for users the ads policy allows. preloadAd builds an ad and
 * stores it with a deferred, which the load listener completes with true or false. showAd calls
 * preloadAd, waits up to 30 seconds on that deferred and then shows the ad if it is still ready.
 * Both methods run on the main dispatcher, and every teardown goes through destroyAd, which clears
 * whichever field still refers to the ad. showAd goes ahead only when attemptTracker.tryStart
 * succeeds, and its finally block always calls finish.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import eu.kanade.tachiyomi.data.ads.AdEventRecorder.AdEvent
import eu.kanade.tachiyomi.data.ads.AdLogger.AdType
import eu.kanade.tachiyomi.data.user.UserSessionStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object InterstitialAdManager {

    /**
     * Ad from the latest preload that has not yet been handed to show; null when no ad is pending
     * or it has been destroyed.
     */
    private var interstitialAd: ATInterstitial? = null
    /**
     * Completed with true on load, and with false on a load failure or a thrown load. destroyAd
     * does not reset it, so showAd checks interstitialAd first.
     */
    private var loadDeferred: CompletableDeferred<Boolean>? = null
    /**
     * Ad passed to show, kept so the close callback or showAd's catch block can release it.
     */
    private var showingAd: ATInterstitial? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val attemptTracker = AdLoadGuard()

    /**
     * A user counts as VIP if either the auth state or the user profile says so. adsEnabled is
     * logged here but plays no part in the result.
     */
    private fun isEligible(): Boolean {
        val sessionStore = Injekt.get<UserSessionStore>()
        val isVip = sessionStore.getAuthState()?.isVip == true ||
            sessionStore.getUserProfile()?.isVip() == true
        val allowed = Injekt.get<AdsPolicy>().shouldShowAds(isVip)
        AdLogger.logInfo(
            "interstitial eligibility allowed=$allowed adsEnabled=${AdConfig.isSdkAvailable()} vip=$isVip",
        )
        return allowed
    }

    suspend fun preloadAd(activity: Activity) = withContext(Dispatchers.Main.immediate) {
        AdLogger.logInfo("interstitial preload requested placement=${AdConfig.interstitialPlacementId}")
        if (!isEligible() || AdConfig.interstitialPlacementId.isBlank() || !TakuSdkManager.awaitSdkReady()) {
            AdLogger.logInfo("interstitial preload skipped: eligibility, empty placement or SDK unavailable")
            return@withContext
        }
        val cached = interstitialAd
        if (cached != null) {
            // The cached ad is replaced only when its load finished with true and isAdReady is now
            // false. A load still pending (deferred not completed) gives false, so that ad is
            // reused.
            val staleLoaded = loadDeferred?.let { it.isCompleted && it.await() } == true && !cached.isAdReady
            if (!staleLoaded) {
                AdLogger.logInfo("interstitial using pending/cached ad")
                return@withContext
            }
            // destroyAd nulls interstitialAd because it is this cached ad, so the code below
            // installs a fresh one.
            destroyAd(cached)
        }

        val placement = AdConfig.interstitialPlacementId
        val ad = ATInterstitial(activity.applicationContext, placement)
        val eventRecorder = AdEventRecorder(AdType.INTERSTITIAL, placement)
        ad.setAdRevenueListener(eventRecorder)
        val deferred = CompletableDeferred<Boolean>()
        // Both fields are set before load(), so a preload arriving meanwhile finds this pending ad
        // and reuses it.
        interstitialAd = ad
        loadDeferred = deferred

        ad.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                AdLogger.logInfo("interstitial loaded")
                deferred.complete(true)
            }

            override fun onInterstitialAdLoadFail(error: AdError) {
                deferred.complete(false)
                // The destroy is posted to the main looper instead of running inside the SDK
                // callback.
                mainHandler.post { destroyAd(ad) }
                AdLogger.logError(
                    AdType.INTERSTITIAL,
                    "Taku interstitial load failed: ${error.getFullErrorInfo()}",
                )
            }

            override fun onInterstitialAdClicked(info: ATAdInfo) {
                eventRecorder.recordEvent(AdEvent.CLICK, info)
            }

            override fun onInterstitialAdShow(info: ATAdInfo) {
                eventRecorder.recordEvent(AdEvent.IMPRESSION, info)
                AdLogger.logInfo("interstitial shown")
            }

            override fun onInterstitialAdClose(info: ATAdInfo) {
                eventRecorder.recordEvent(AdEvent.CLOSE, info)
                mainHandler.post { destroyAd(ad) }
            }

            override fun onInterstitialAdVideoStart(info: ATAdInfo) = Unit

            override fun onInterstitialAdVideoEnd(info: ATAdInfo) {
                eventRecorder.recordEvent(AdEvent.VIDEO_COMPLETE, info)
            }

            override fun onInterstitialAdVideoError(error: AdError) {
                AdLogger.logError(
                    AdType.INTERSTITIAL,
                    "interstitial playback failed: ${error.getFullErrorInfo()}",
                )
                mainHandler.post { destroyAd(ad) }
            }
        })

        // A thrown load is treated as a failed load, so any awaiter receives false.
        try {
            ad.load()
        } catch (e: Exception) {
            deferred.complete(false)
            destroyAd(ad)
            AdLogger.logError(AdType.INTERSTITIAL, "Taku interstitial preload failed", e)
        }
    }

    suspend fun showAd(activity: Activity) = withContext(Dispatchers.Main.immediate) {
        AdLogger.logInfo("interstitial show requested")
        if (!isEligible()) return@withContext
        if (!attemptTracker.tryStart()) {
            AdLogger.logInfo("interstitial skipped: already attempted in this process")
            return@withContext
        }

        try {
            preloadAd(activity)
            val ad = interstitialAd
            if (ad == null) {
                AdLogger.logInfo("interstitial skipped: no loaded/pending ad")
            } else {
                // A timeout, a missing deferred or a failed load all give a non-true value and
                // count as not loaded.
                val loaded = withTimeoutOrNull(30_000) { loadDeferred?.await() } == true
                if (!loaded) {
                    AdLogger.logError(AdType.INTERSTITIAL, "interstitial load failed or timed out")
                } else if (isEligible() && !activity.isFinishing && !activity.isDestroyed && ad.isAdReady) {
                    // Moving the ad from interstitialAd to showingAd makes the next preload build
                    // a new ad instead of reusing this one.
                    interstitialAd = null
                    showingAd = ad
                    AdFlag.INSTANCE.setFlag()
                    ad.show(activity)
                } else {
                    AdLogger.logInfo("interstitial show skipped: eligibility, inactive activity or ad not ready")
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the generic catch below does not swallow it.
            throw e
        } catch (e: Exception) {
            // Only an ad already passed to show is released here; a cached ad that was never shown
            // stays for a later attempt.
            showingAd?.let { destroyAd(it) }
            showingAd = null
            AdLogger.logError(AdType.INTERSTITIAL, "Taku interstitial show failed", e)
        } finally {
            attemptTracker.finish()
        }
    }

    // Clears any reference to the ad, detaches its listeners and releases it.
    private fun destroyAd(ad: ATInterstitial) {
        // Identity checks leave the fields alone if they already hold a newer ad, for example when
        // a posted destroy runs after a new preload.
        if (interstitialAd === ad) interstitialAd = null
        if (showingAd === ad) showingAd = null
        ad.setAdListener(null)
        ad.setAdRevenueListener(null)
        ad.destroyAd()
    }
}
