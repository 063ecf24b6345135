package eu.kanade.tachiyomi.data.telemetry

import android.app.Application
import eu.kanade.tachiyomi.network.NetworkConfig
import ly.count.android.sdk.Countly
import ly.count.android.sdk.CountlyConfig

/**
 * The app's analytics, reported through the Countly SDK: ad events and revenue, ad errors,
 * aggregated image transfer and load metrics, image-load failures.
 *
 * The analytics server and its app key are not in the code: the server is the backend address
 * setting ([NetworkConfig.serverUrl]), and the app key is the package name. Until
 * [init] has run, nothing is recorded and the record calls answer false.
 */
object CountlyTelemetry {
    private val countly: Countly? get() = Countly.sharedInstance().takeIf { it.isInitialized }

    fun init(app: Application) {
        val serverUrl = NetworkConfig.serverUrl()?.trimEnd('/') ?: return
        Countly.sharedInstance().init(
            CountlyConfig(app, app.packageName, serverUrl).enableCrashReporting(),
        )
    }

    fun recordAdEvent(key: String, segments: Map<String, Any>, revenue: Double): Boolean {
        val countly = countly ?: return false
        countly.events().recordEvent(key, segments, 1, revenue)
        return true
    }

    fun recordAdError(adType: String, message: String, error: Throwable?) {
        countly?.crashes()?.recordHandledException(error ?: Exception(message), mapOf("ad_type" to adType, "message" to message))
    }

    /** One aggregated batch: [count] events of [key], [bytes] as their sum, [seconds] as their duration. */
    fun recordImageBatch(key: String, segments: Map<String, String>, count: Int, bytes: Double, seconds: Double): Boolean {
        val countly = countly ?: return false
        countly.events().recordEvent(key, segments, count, bytes, seconds)
        return true
    }

    fun recordImageLoadFailure(segments: Map<String, String>, throwable: Throwable) {
        countly?.crashes()?.recordHandledException(throwable, segments)
    }

    /** Sends what is queued now instead of at the SDK's next timer tick. */
    fun flushEvents() {
        countly?.requestQueue()?.attemptToSendStoredRequests()
    }
}
