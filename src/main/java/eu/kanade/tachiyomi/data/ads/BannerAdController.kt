/*
 * Shows at most one banner view inside a given container and reports its visibility through a
 * caller callback. load rejects repeat or invalid calls, then on the main dispatcher waits for the
 * SDK, builds the view, wires its listener, adds it to the container and starts loading. SDK
 * callbacks are moved to the UI thread and acted on only while their view is still the current
 * bannerView, so callbacks from a destroyed view are dropped. destroy is terminal: it flags the
 * controller, cancels the pending load, destroys the view and empties the container.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Manages a single ATBannerView inside a FrameLayout.
 *
 * Once destroyed, the controller does not load again.
 */
class BannerAdController(
    private val activity: Activity,
    private val container: FrameLayout,
) {

    /**
     * Set before loadAd and compared by identity in the result helpers; null until a load starts
     * and again after destroy.
     */
    private var bannerView: ATBannerView? = null
    private var loadJob: Job? = null
    /**
     * One-way flag: set by destroy and never cleared, so every later load call is skipped.
     */
    private var destroyed = false

    fun load(scope: CoroutineScope, codeId: String, widthPx: Int, heightPx: Int, onVisibleChanged: (Boolean) -> Unit) {
        AdLogger.logInfo("banner load requested placement=$codeId size=${widthPx}x$heightPx")

        // Skipped calls return without calling onVisibleChanged; a held bannerView, even one whose
        // load failed, blocks any further load until destroy.
        if (destroyed || codeId.isBlank() || loadJob?.isActive == true || bannerView != null) {
            AdLogger.logInfo(
                "banner skipped destroyed=$destroyed emptyPlacement=${codeId.isBlank()} " +
                    "loading=${loadJob?.isActive == true} hasAd=${bannerView != null}",
            )
            return
        }

        loadJob = scope.launch(Dispatchers.Main.immediate) {
            // destroyed is checked again because destroy may run while this coroutine waits for
            // the SDK.
            if (!TakuSdkManager.awaitSdkReady() || destroyed) {
                AdLogger.logInfo("banner skipped: SDK unavailable or controller destroyed")
                onVisibleChanged(false)
                return@launch
            }
            val newView = ATBannerView(activity)
            val listener = AdEventRecorder(AdLogger.AdType.BANNER, codeId)
            // Stored before the listener is attached so the identity checks accept this view's
            // callbacks.
            bannerView = newView

            try {
                newView.setPlacementId(codeId)
                newView.setAdRevenueListener(listener)
                newView.setLocalExtra(
                    mapOf(
                        "key_width" to widthPx,
                        "key_height" to heightPx,
                    ),
                )

                newView.setBannerAdListener(object : ATBannerListener {
                    override fun onBannerLoaded() {
                        AdLogger.logInfo("banner loaded")
                        postResult(newView, onVisibleChanged, true)
                    }

                    // Reports not visible but keeps the view as bannerView.
                    override fun onBannerFailed(error: AdError) {
                        postResult(newView, onVisibleChanged, false)
                        AdLogger.logError(AdLogger.AdType.BANNER, "Taku banner load failed: ${error.fullErrorInfo}")
                    }

                    override fun onBannerClicked(entity: ATAdInfo) {
                        listener.recordEvent(AdEventRecorder.AdEvent.CLICK, entity)
                    }

                    override fun onBannerShow(entity: ATAdInfo) {
                        listener.recordEvent(AdEventRecorder.AdEvent.IMPRESSION, entity)
                        AdLogger.logInfo("banner shown")
                        postResult(newView, onVisibleChanged, true)
                    }

                    // Closing ends the controller for good, since dismissIfCurrent calls destroy.
                    override fun onBannerClose(entity: ATAdInfo) {
                        listener.recordEvent(AdEventRecorder.AdEvent.CLOSE, entity)
                        activity.runOnUiThread {
                            dismissIfCurrent(newView, onVisibleChanged)
                        }
                    }

                    override fun onBannerAutoRefreshed(entity: ATAdInfo) {
                        listener.recordEvent(AdEventRecorder.AdEvent.IMPRESSION, entity)
                        postResult(newView, onVisibleChanged, true)
                    }

                    // A refresh failure only logs; the last reported visibility stands.
                    override fun onBannerAutoRefreshFail(error: AdError) {
                        AdLogger.logError(AdLogger.AdType.BANNER, "banner refresh failed: ${error.fullErrorInfo}")
                    }
                })

                val params = FrameLayout.LayoutParams(widthPx, heightPx)
                container.addView(newView, params)
                newView.loadAd()
            } catch (error: Exception) {
                onVisibleChanged(false)
                AdLogger.logError(AdLogger.AdType.BANNER, "Taku banner failed", error)
                destroy()
            }
        }
    }

    fun destroy() {
        AdLogger.logInfo("banner destroyed")
        destroyed = true
        loadJob?.cancel()
        bannerView?.setBannerAdListener(null)
        bannerView?.setAdRevenueListener(null)
        bannerView?.destroy()
        bannerView = null
        // Removes every child of the container, not only the banner.
        container.removeAllViews()
    }

    /**
     * SDK callbacks may arrive off the main thread; runOnUiThread makes the delivery happen on the
     * UI thread.
     */
    private fun postResult(
        view: ATBannerView,
        onVisibleChanged: (Boolean) -> Unit,
        visible: Boolean,
    ) {
        activity.runOnUiThread {
            deliverResult(view, onVisibleChanged, visible)
        }
    }

    private fun deliverResult(
        view: ATBannerView,
        onVisibleChanged: (Boolean) -> Unit,
        visible: Boolean,
    ) {
        // The identity check drops results from a view that has since been destroyed or replaced.
        if (bannerView === view) {
            onVisibleChanged(visible)
        }
    }

    private fun dismissIfCurrent(
        view: ATBannerView,
        onVisibleChanged: (Boolean) -> Unit,
    ) {
        if (bannerView !== view) {
            return
        }
        onVisibleChanged(false)
        destroy()
    }
}
