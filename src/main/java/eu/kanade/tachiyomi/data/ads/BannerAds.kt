package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.widget.FrameLayout

interface BannerAds {
    /**
     * Kotlin suspend signature: the result arrives through the Continuation.
     */
    suspend fun showBanner(activity: Activity, frameLayout: FrameLayout): AdResult
}
