package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.widget.FrameLayout

interface BannerAds {
    suspend fun showBanner(activity: Activity, frameLayout: FrameLayout)
}
