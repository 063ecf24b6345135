/*
 * Shows one native ad inside a caller-supplied FrameLayout and reports through onVisibleChanged
 * whether the slot should be visible. load first takes a cached ad from NativeAdPreloader;
 * otherwise it starts a main-dispatcher coroutine that loads one with a timeout. Either way,
 * renderFeed attaches the ad and another preload is requested for the same placement. renderFeed
 * wires event and revenue tracking, builds a custom layout unless the ad is express, and hands the
 * views to the SDK. destroy is terminal: once the destroyed flag is set, later load and render
 * calls discard their work.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeImageView
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import eu.kanade.tachiyomi.ui.webview.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import localization.resolveString
import strings.StringKeys

/**
 * Native feed ad slot rendered into the given container.
 */
class FeedAdController(
    private val activity: Activity,
    private val container: FrameLayout,
) {

    /**
     * Holds the ad this slot currently owns. A non-null value blocks further loads until destroy
     * clears it.
     */
    private var feed: NativeAdHolder? = null
    private var loadJob: Job? = null
    /**
     * Set by destroy and never reset, so an instance cannot be reused after teardown.
     */
    private var destroyed = false

    /** Tear down native ad container and internal state. */
    fun destroy() {
        AdLogger.logInfo("feed destroyed")
        // The flag is set first so that a load callback arriving later makes renderFeed destroy
        // its ad instead of attaching it.
        destroyed = true
        loadJob?.cancel()
        feed?.destroy()
        feed = null
        container.removeAllViews()
    }

    /**
     * Load a Taku native feed when it is allowed.
     */
    fun load(
        scope: CoroutineScope,
        codeId: String,
        allowed: Boolean,
        maxWidth: Int,
        maxHeight: Int,
        onVisibleChanged: (Boolean) -> Unit,
    ) {
        AdLogger.logInfo("feed load requested placement=$codeId")
        // Both of these cases hide the slot explicitly. The blank-placement and already-busy
        // returns below leave visibility unchanged.
        if (destroyed || !allowed) {
            AdLogger.logInfo("feed skipped destroyed=$destroyed allowed=$allowed")
            onVisibleChanged(false)
            return
        }
        if (codeId.isBlank()) return
        // Prevents duplicate requests: a running load coroutine or an already rendered ad means
        // nothing new is fetched.
        if (loadJob?.isActive == true || feed != null) return

        // A cached ad is rendered synchronously without a coroutine. A null result falls through
        // to a fresh load below.
        val cachedAd = NativeAdPreloader.takeValidAd(codeId, maxWidth, maxHeight)
        if (cachedAd != null) {
            renderFeed(cachedAd, onVisibleChanged)
            NativeAdPreloader.preloadAds(scope, activity, codeId, allowed, maxWidth, maxHeight)
            return
        }

        // Keeping the Job lets destroy cancel the load and lets the duplicate check above see that
        // it is still in flight.
        loadJob = scope.launch(Dispatchers.Main.immediate) {
            NativeAdPreloader.loadAdWithTimeout(
                activity = activity,
                codeId = codeId,
                widthPx = maxWidth,
                heightPx = maxHeight,
                onLoaded = { holder ->
                    renderFeed(holder, onVisibleChanged)
                    NativeAdPreloader.preloadAds(scope, activity, codeId, allowed, maxWidth, maxHeight)
                },
                onFailed = { code, message ->
                    if (!destroyed) onVisibleChanged(false)
                    AdLogger.logError(AdLogger.AdType.FEED, "Taku feed load failed: $message")
                },
            )
        }
    }

    /**
     * Render a ready feed ad holder.
     */
    private fun renderFeed(
        holder: NativeAdHolder,
        onVisibleChanged: (Boolean) -> Unit,
    ) {
        // A late ad that arrives after teardown or after the activity finished is destroyed here,
        // since nothing else would release it.
        if (destroyed || activity.isFinishing || activity.isDestroyed) {
            holder.destroy()
            return
        }
        AdLogger.logInfo("feed rendering")

        // Stored before the try block so that destroy in the catch branch also releases this
        // holder.
        feed = holder
        try {
            val nativeAd = holder.nativeAd
            val adView = ATNativeAdView(activity)
            nativeAd.setAdRevenueListener(holder.eventTracker)
            nativeAd.setNativeEventListener(object : ATNativeEventListener {
                override fun onAdClicked(view: ATNativeAdView, entity: ATAdInfo) {
                    holder.eventTracker.recordEvent(AdEventRecorder.AdEvent.CLICK, entity)
                }

                override fun onAdImpressed(view: ATNativeAdView, entity: ATAdInfo) {
                    holder.eventTracker.recordEvent(AdEventRecorder.AdEvent.IMPRESSION, entity)
                }

                override fun onAdVideoStart(view: ATNativeAdView) = Unit
                override fun onAdVideoProgress(view: ATNativeAdView, progress: Int) = Unit
                override fun onAdVideoEnd(view: ATNativeAdView) {
                    nativeAd.adInfo?.let {
                        holder.eventTracker.recordEvent(AdEventRecorder.AdEvent.VIDEO_COMPLETE, it)
                    }
                }
            })
            // Teardown is posted to the UI thread because it removes views. The destroyed check
            // avoids a second onVisibleChanged(false) if the slot was already torn down.
            nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener() {
                override fun onAdCloseButtonClick(view: ATNativeAdView, entity: ATAdInfo) {
                    holder.eventTracker.recordEvent(AdEventRecorder.AdEvent.CLOSE, entity)
                    activity.runOnUiThread {
                        if (!destroyed) {
                            onVisibleChanged(false)
                            destroy()
                        }
                    }
                }
            })
            val prepareInfo = ATNativePrepareInfo()
            // Express ads draw their own content, so no custom layout is built and null is passed
            // as the custom view.
            val customView = when {
                nativeAd.isNativeExpress -> null
                else -> buildAdView(nativeAd, prepareInfo, onVisibleChanged)
            }
            nativeAd.renderAdContainer(adView, customView)
            // prepare receives the prepareInfo filled in by buildAdView, which maps title, icon,
            // media, close and click views for the SDK.
            nativeAd.prepare(adView, prepareInfo)
            container.removeAllViews()
            container.addView(adView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))
            onVisibleChanged(true)
        } catch (e: Exception) {
            // Any failure while wiring or attaching hides the slot and tears it down, which also
            // destroys the holder already stored in feed.
            onVisibleChanged(false)
            AdLogger.logError(AdLogger.AdType.FEED, "Taku feed render failed", e)
            destroy()
        }
    }

    private fun buildAdView(
        nativeAd: NativeAd,
        prepareInfo: ATNativePrepareInfo,
        onVisibleChanged: (Boolean) -> Unit,
    ): View {
        val material = nativeAd.adMaterial
        val adView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // The base unit is 12dp in pixels, truncated to an Int. At density 2.0 it is 24 px, so
            // the icon, media and logo heights below (4, 16 and 2 units) come to 96, 384 and 48
            // px.
            val padding = (12 * activity.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }

        TextView(activity).apply { text = material.title }.also {
            prepareInfo.titleView = addToLayout(adView, it)
        }
        // A view supplied by the SDK is preferred. A plain image view loading the URL is the
        // fallback.
        val icon = material.adIconView ?: ATNativeImageView(activity).apply {
            setImage(material.iconImageUrl)
        }
        prepareInfo.iconView = addToLayout(adView, icon, height = 4 * (12 * activity.resources.displayMetrics.density).toInt())

        val mediaParent = FrameLayout(activity)
        // The media view is created against mediaParent, then detached from any parent it already
        // has before being added, because a view can have only one parent.
        val media = material.getAdMediaView(mediaParent) ?: ATNativeImageView(activity).apply {
            setImage(material.mainImageUrl)
        }
        (media.parent as? ViewGroup)?.removeView(media)
        mediaParent.addView(
            media,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                16 * (12 * activity.resources.displayMetrics.density).toInt(),
            ),
        )
        prepareInfo.mainImageView = addToLayout(adView, mediaParent)

        TextView(activity).apply { text = material.descriptionText }.also {
            prepareInfo.descView = addToLayout(adView, it)
        }
        Button(activity).apply { text = material.callToActionText }.also {
            prepareInfo.ctaView = addToLayout(adView, it)
        }
        TextView(activity).apply { text = material.adFrom }.also {
            prepareInfo.adFromView = addToLayout(adView, it)
        }
        val logo = material.adLogoView ?: ImageView(activity).apply {
            setImageBitmap(material.adLogo)
        }
        prepareInfo.adLogoView = addToLayout(adView, logo, height = 2 * (12 * activity.resources.displayMetrics.density).toInt())
        // App details and their link buttons appear only when the ad supplies adAppInfo. Null
        // name, publisher or version parts are dropped before joining.
        material.adAppInfo?.let { appInfo ->
            TextView(activity).apply {
                text = listOf(appInfo.appName, appInfo.publisher, appInfo.appVersion)
                    .filterNotNull()
                    .joinToString(" · ")
            }.also { addToLayout(adView, it) }
            addLinkButton(adView, activity.resolveString(StringKeys.privacyPolicy()), appInfo.appPrivacyUrl)
            addLinkButton(adView, activity.resolveString(StringKeys.permissions()), appInfo.appPermissonUrl)
            addLinkButton(adView, activity.resolveString(StringKeys.functionIntro()), appInfo.functionUrl)
        }
        ImageButton(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            contentDescription = activity.resolveString(StringKeys.close())
            setOnClickListener {
                // Records CLOSE through the holder in feed, then hides and tears down the slot,
                // matching the SDK close callback.
                nativeAd.adInfo?.let { feed?.eventTracker?.recordEvent(AdEventRecorder.AdEvent.CLOSE, it) }
                onVisibleChanged(false)
                destroy()
            }
        }.also { prepareInfo.closeView = addToLayout(adView, it) }

        // Only these five views are registered as click targets. The close button, link buttons,
        // ad-source label and logo keep their own behaviour.
        prepareInfo.clickViewList = listOf(
            prepareInfo.titleView,
            prepareInfo.iconView,
            prepareInfo.mainImageView,
            prepareInfo.descView,
            prepareInfo.ctaView,
        )
        return adView
    }

    /**
     * Detaches the view from any earlier parent first, since addView rejects a view that already
     * has one. Each child fills the width and uses the given height, or wraps its content by
     * default.
     */
    private fun addToLayout(layout: LinearLayout, view: View, height: Int = LinearLayout.LayoutParams.WRAP_CONTENT): View {
        (view.parent as? ViewGroup)?.removeView(view)
        layout.addView(
            view,
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height,
            ),
        )
        return view
    }

    // Only http(s) links are opened in the in-app web view.
    private fun addLinkButton(layout: LinearLayout, label: String, url: String?) {
        // A null or blank URL also adds no button, so a missing link leaves no empty control.
        if (url.isNullOrBlank() || Uri.parse(url).scheme !in listOf("https", "http")) return
        Button(activity).apply {
            text = label
            setOnClickListener {
                activity.startActivity(
                    WebViewActivity.newIntent(
                        context = activity,
                        url = url,
                        title = label,
                    ),
                )
            }
        }.also { addToLayout(layout, it) }
    }
}
