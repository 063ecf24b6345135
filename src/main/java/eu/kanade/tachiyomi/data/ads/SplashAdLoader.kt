/*
 * Shows one splash ad in the given container and suspends until the result is known: SHOWN,
 * SKIPPED or FAILED. Config and SDK readiness are checked first; then an ATSplashAd is built whose
 * listener callbacks resume the coroutine on the UI thread. Only the first resume counts, because
 * resumeSafely ignores the rest. The finally block detaches the listeners, destroys the ad and
 * empties the container on every exit, including cancellation.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.widget.FrameLayout
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class SplashAdLoader : BannerAds {

    /**
     * Main.immediate keeps SDK and view calls on the main thread, and it runs at once without
     * re-dispatching when the caller is already there.
     */
    override suspend fun showBanner(activity: Activity, container: FrameLayout): AdResult =
        withContext(Dispatchers.Main.immediate) {
            AdLogger.logInfo("splash requested placement=${AdConfig.nativeUnitId}")
            if (!AdConfig.isSdkAvailable() || AdConfig.nativeUnitId.isBlank()) {
                AdLogger.logInfo("splash skipped: disabled, empty placement or SDK unavailable")
                return@withContext AdResult.SKIPPED
            }
            // If the SDK never becomes ready, the call is skipped in the same way as when it is
            // disabled.
            if (!TakuSdkManager.awaitSdkReady()) {
                AdLogger.logInfo("splash skipped: disabled, empty placement or SDK unavailable")
                return@withContext AdResult.SKIPPED
            }
            // Each call gets a new recorder, so duplicate suppression only covers events from this
            // one ad.
            val adTelemetry = AdEventRecorder(AdLogger.AdType.SPLASH, AdConfig.nativeUnitId)
            var splashAd: ATSplashAd? = null
            try {
                // showStarted is only read and written on the UI thread; it stops a second show
                // and stops a late timeout from skipping an ad that is already on screen.
                suspendCancellableCoroutine { continuation ->
                    var showStarted = false
                    splashAd = ATSplashAd(
                        activity,
                        AdConfig.nativeUnitId,
                        object : ATSplashAdListener {
                            override fun onAdLoaded(isTimeOut: Boolean) {
                                AdLogger.logInfo("splash loaded timeout=$isTimeOut")
                                activity.runOnUiThread {
                                    if (!continuation.isActive || showStarted) return@runOnUiThread
                                    val readyAd = splashAd
                                    // A load that arrives after its timeout, a finishing or
                                    // destroyed activity, or an ad that is not ready ends in
                                    // SKIPPED instead of a show attempt.
                                    if (isTimeOut || activity.isFinishing || activity.isDestroyed ||
                                        readyAd?.isAdReady != true
                                    ) {
                                        continuation.resumeSafely(AdResult.SKIPPED)
                                        return@runOnUiThread
                                    }
                                    showStarted = true
                                    // A successful show does not resume the coroutine; that waits
                                    // for onAdDismiss, and only an exception thrown here gives
                                    // FAILED.
                                    try {
                                        splashAd?.show(activity, container)
                                    } catch (e: Exception) {
                                        AdLogger.logError(
                                            AdLogger.AdType.SPLASH,
                                            "Taku splash show failed",
                                            e,
                                        )
                                        continuation.resumeSafely(AdResult.FAILED)
                                    }
                                }
                            }

                            override fun onNoAdError(error: AdError) {
                                AdLogger.logError(
                                    AdLogger.AdType.SPLASH,
                                    "splash load failed: ${error.fullErrorInfo}",
                                )
                                activity.runOnUiThread { continuation.resumeSafely(AdResult.FAILED) }
                            }

                            override fun onAdShow(info: ATAdInfo) {
                                adTelemetry.recordEvent(AdEventRecorder.AdEvent.IMPRESSION, info)
                                AdLogger.logInfo("splash shown")
                            }

                            override fun onAdClick(info: ATAdInfo) {
                                adTelemetry.recordEvent(AdEventRecorder.AdEvent.CLICK, info)
                            }

                            // Dismissal is the only path that returns SHOWN.
                            override fun onAdDismiss(info: ATAdInfo, extra: ATSplashAdExtraInfo) {
                                adTelemetry.recordEvent(AdEventRecorder.AdEvent.CLOSE, info)
                                activity.runOnUiThread { continuation.resumeSafely(AdResult.SHOWN) }
                            }

                            // Once the show has started, a timeout is ignored and the dismissal
                            // decides the result.
                            override fun onAdLoadTimeout() {
                                activity.runOnUiThread {
                                    if (!showStarted) continuation.resumeSafely(AdResult.SKIPPED)
                                }
                            }
                        },
                        3500,
                    )
                    // The revenue listener is attached before loadAd, so revenue goes to the same
                    // recorder as the other events.
                    splashAd!!.setAdRevenueListener(adTelemetry)
                    splashAd?.loadAd()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AdLogger.logError(AdLogger.AdType.SPLASH, "Taku splash load failed", e)
                AdResult.FAILED
            } finally {
                // Cleanup runs whatever the result was, and both listeners are cleared before the
                // ad is destroyed.
                splashAd?.setAdListener(null)
                splashAd?.setAdRevenueListener(null)
                splashAd?.destroyAd()
                // Clears whatever the SDK put in the container, even after a successful show.
                container.removeAllViews()
            }
        }

    /**
     * A second resume of the continuation would throw; isActive turns false after the first resume
     * or after cancellation. Every caller runs on the UI thread, so the check and the resume do
     * not race with each other.
     */
    private fun CancellableContinuation<AdResult>.resumeSafely(result: AdResult) {
        if (!isActive) return
        resume(result)
    }
}
