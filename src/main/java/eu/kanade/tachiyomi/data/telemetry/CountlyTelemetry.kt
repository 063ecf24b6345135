package eu.kanade.tachiyomi.data.telemetry

import logcat.LogPriority
import logcat.asLog
import logcat.logcat

/**
 * The app's telemetry events. The analytics service it reports to can't be had here: events go to
 * the log.
 */
object CountlyTelemetry {
    fun recordAdEvent(key: String, segments: Map<String, Any>, revenue: Double): Boolean {
        logcat("Telemetry", LogPriority.INFO) { "$key $segments revenue=$revenue" }
        return true
    }

    fun recordAdError(adType: String, message: String, error: Throwable?) {
        logcat("Telemetry", LogPriority.WARN) { "ad_error $adType: $message ${error?.asLog().orEmpty()}" }
    }
}
