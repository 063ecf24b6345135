package eu.kanade.tachiyomi.data.telemetry

import android.util.Log

/**
 * The app's telemetry events. The analytics service it reports to can't be had here: events go to
 * the Android log.
 */
object CountlyTelemetry {
    fun recordAdEvent(key: String, segments: Map<String, Any>, revenue: Double): Boolean {
        Log.i("Telemetry", "$key $segments revenue=$revenue")
        return true
    }

    fun recordAdError(adType: String, message: String, error: Throwable?) {
        Log.w("Telemetry", "ad_error $adType: $message", error)
    }
}
