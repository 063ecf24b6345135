package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Shows a splash ad over the activity's content; a second one while one is in flight is skipped.
 */
class AdsManager(
    private val bannerAds: BannerAds = Injekt.get(),
    private val throttle: RequestThrottle = Injekt.get(),
) {
    suspend fun show(activity: Activity, unitId: String): AdResult {
        if (unitId.isBlank() || !throttle.tryAcquire()) return AdResult.SKIPPED
        val container = FrameLayout(activity)
        activity.addContentView(
            container,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT),
        )
        return try {
            bannerAds.showBanner(activity, container)
        } finally {
            throttle.reset()
            (container.parent as? ViewGroup)?.removeView(container)
        }
    }
}
