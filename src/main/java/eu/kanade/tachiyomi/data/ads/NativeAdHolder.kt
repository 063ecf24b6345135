package eu.kanade.tachiyomi.data.ads

import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.NativeAd

/**
 * Wraps a loaded native ad and the ATNative loader that produced it.
 */
class NativeAdHolder(
    val nativeAd: NativeAd,
    private val loader: ATNative,
    codeId: String,
) {
    internal val eventTracker = AdEventRecorder(AdLogger.AdType.FEED, codeId)

    /**
     * Detaches all three listeners, then releases the ad and then its loader.
     */
    fun destroy() {
        nativeAd.setNativeEventListener(null)
        nativeAd.setAdRevenueListener(null)
        nativeAd.setDislikeCallbackListener(null)
        nativeAd.destory()
        loader.destroyAd()
    }
}
