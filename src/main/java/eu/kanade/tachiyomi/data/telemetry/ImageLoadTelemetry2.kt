/*
 * Turns image transfer and image load outcomes into attribute maps and adds them to a shared
 * EventAggregator. A coroutine launched by start drains that aggregator every minute through
 * flushMetrics, then asks CountlyTelemetry to flush. Network transfers are metered by the
 * interceptor. Failures caught there are recorded at once, while responses are wrapped in
 * TelemetryResponseBody, which is handed this object as its TelemetryRecorder. Load failures that
 * carry a throwable are also forwarded one by one, deduplicated under a lock. Network attributes
 * are attached only after start has set contextProvider.
 */
package eu.kanade.tachiyomi.data.telemetry

import android.content.Context
import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Lightweight image-loading telemetry.
 *
 * Aggregates image transfer and image load events and flushes them once a
 * minute. Also provides the OkHttp interceptor that meters image transfers.
 */
object ImageLoadTelemetry2 : eu.kanade.tachiyomi.data.telemetry.TelemetryRecorder {
    /**
     * Holds the periodic flush loop, so a repeated start call does not launch a second one.
     */
    private var flushJob: Job? = null
    /**
     * Holds the fingerprints already reported in the current period, and is only touched inside
     * the synchronized reportFailure.
     */
    private val reportedErrors = mutableSetOf<String>()
    private var lastResetMillis = 0L

    private val batchRecorder = EventAggregator(
        send = CountlyTelemetry::recordImageBatch,
    )

    @Volatile
    private var contextProvider: eu.kanade.tachiyomi.data.telemetry.TelemetryNetworkInfo? = null

    /**
     * Maps an HTTP error to a failure whose error type is the code with a prefix, so 404 becomes
     * "Http404".
     */
    override fun recordHttpError(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long) {
        recordImageTransfer(component, imageUrl, code, dt, bytes, "failure", "Http$code")
    }

    /**
     * An errorType of "Cancelled" becomes result "cancelled" with no error_type; anything else is
     * a failure carrying its type. A null URL becomes an empty string, and the byte count is
     * always 0.
     */
    override fun recordFailure(component: String, imageUrl: String?, dt: Long, errorType: String, code: Int) {
        recordImageTransfer(
            component,
            imageUrl.orEmpty(),
            code,
            dt,
            0,
            if (errorType == "Cancelled") "cancelled" else "failure",
            errorType.takeIf { it != "Cancelled" },
        )
    }

    override fun recordSuccess(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long) {
        recordImageTransfer(component, imageUrl, code, dt, bytes, "success")
    }

    fun recordImageTransfer(
        component: String,
        imageUrl: String,
        statusCode: Int,
        durationNanos: Long,
        transferBytes: Long,
        result: String,
        errorType: String? = null,
    ) {
        // The linked map keeps insertion order, and image_storage is always set to an empty value
        // here.
        val segments = linkedMapOf(
            "scene" to component,
            "image_storage" to "",
            "result" to result,
            "status_code" to statusCode.toString(),
            "duration_bucket" to durationBucket(durationNanos),
        )
        errorType?.let {
            segments["error_type"] = it.take(64)
        }
        // Before start runs, contextProvider is null and no network attributes are added; keys it
        // returns overwrite same-named entries already in segments.
        contextProvider?.getAttributes()?.let { segments += it }
        batchRecorder.add(
            event = "image_transfer",
            attributes = segments,
            bytes = transferBytes,
            durationNanos = durationNanos,
        )
    }

    /**
     * Record an aggregated image-load event.
     */
    fun recordImageLoad(
        scene: String,
        source: String,
        durationNanos: Long,
        result: String,
        errorType: String? = null,
        purpose: String = "view",
        throwable: Throwable? = null,
    ) {
        // The stage depends only on the scene: "reader" gets "resource_ready", and every other
        // scene gets "decoded".
        val segments = linkedMapOf(
            "scene" to scene,
            "stage" to if (scene == "reader") "resource_ready" else "decoded",
            "source" to source,
            "result" to result,
            "purpose" to purpose,
            "duration_bucket" to durationBucket(durationNanos),
        )
        errorType?.let {
            segments["error_type"] = it.take(64)
        }
        contextProvider?.getAttributes()?.let { segments += it }
        batchRecorder.add(
            event = "image_load",
            attributes = segments,
            bytes = 0L,
            durationNanos = durationNanos,
        )

        // Only failures with a throwable go to the rate-limited per-error report; other failures
        // are counted only in the aggregate.
        if (result == "failure" && throwable != null) {
            reportFailure(segments, throwable)
        }
    }

    private fun durationBucket(durationNanos: Long): String {
        // Integer division truncates, so 1_999_999 ns counts as 1 ms. Branches split at 200, 500,
        // 1000 and 3000 ms, so 750 ms takes the third branch.
        val durationMillis = durationNanos / 1_000_000L
        return when {
            durationMillis < 200L -> ""
            durationMillis < 500L -> ""
            durationMillis < 1_000L -> ""
            durationMillis < 3_000L -> ""
            else -> ""
        }
    }

    /**
     * Synchronized so that concurrent callers see a consistent set and reset time when they check
     * and add fingerprints.
     */
    @Synchronized
    private fun reportFailure(segments: Map<String, String>, throwable: Throwable) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot stretch or shorten the
        // period.
        val now = SystemClock.elapsedRealtime()

        // Reset the deduplication set every 60 seconds
        if (now - lastResetMillis >= 60_000) {
            reportedErrors.clear()
            lastResetMillis = now
        }

        val sceneName = segments["scene"]
        // The fingerprint ignores the message, so two IOExceptions in the same scene count once,
        // e.g. "reader:java.io.IOException".
        val errorFingerprint = "$sceneName:${throwable::class.java.name}"

        // Report at most 5 distinct scene/exception pairs per period, each only once
        if (reportedErrors.size < 5 && reportedErrors.add(errorFingerprint)) {
            CountlyTelemetry.recordImageLoadFailure(segments, throwable)
        }
    }

    fun interceptor(component: String) = Interceptor { chain ->
        val request = chain.request()
        val imageUrl = request.url.toString()
        // Timing starts before proceed, so the duration includes connection and header wait.
        val startedAtNanos = System.nanoTime()
        try {
            val response = chain.proceed(request)
            // The success path records nothing here; the wrapped body reports later and polls the
            // call for cancellation.
            wrapResponse(response, component, imageUrl, startedAtNanos, isCancelled = { chain.call().isCanceled() })
        } catch (e: Exception) {
            // Failed or cancelled requests are recorded before the exception is rethrown
            recordImageTransfer(
                component,
                imageUrl,
                0,
                System.nanoTime() - startedAtNanos,
                0L,
                if (chain.call().isCanceled()) "cancelled" else "failure",
                if (chain.call().isCanceled()) null else e.javaClass.simpleName,
            )
            // Rethrows the original exception so that callers still see the failure.
            throw e
        }
    }

    fun flushMetrics() {
        // The aggregator is drained before the Countly flush is requested.
        batchRecorder.flush()
        CountlyTelemetry.flushEvents()
    }

    fun start(context: Context, scope: CoroutineScope) {
        // An active loop returns early, which also leaves the existing contextProvider in place.
        if (flushJob?.isActive == true) return

        contextProvider = eu.kanade.tachiyomi.data.telemetry.TelemetryNetworkInfo(context.applicationContext, scope)
        // The first flush comes one minute after start, and the loop ends when the scope is
        // cancelled.
        flushJob = scope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(60_000) // Fixed 1-minute interval for metric aggregation
                flushMetrics()
            }
        }
    }

    fun wrapResponse(
        response: Response,
        component: String,
        imageUrl: String,
        startedAtNanos: Long,
        recorder: eu.kanade.tachiyomi.data.telemetry.TelemetryRecorder = this,
        nanoTime: () -> Long = System::nanoTime,
        isCancelled: () -> Boolean = { false },
    ): Response {
        // body!! throws when the response has no body. Length validation is requested only for 2xx
        // responses, and recorder, nanoTime and isCancelled can be replaced by callers.
        return response.newBuilder()
            .body(
                eu.kanade.tachiyomi.data.telemetry.TelemetryResponseBody(
                    delegate = response.body!!,
                    component = component,
                    imageUrl = imageUrl,
                    statusCode = response.code,
                    startNanos = startedAtNanos,
                    shouldValidateLength = response.isSuccessful,
                    recorder = recorder,
                    nanoTime = nanoTime,
                    isCancelled = isCancelled,
                ),
            )
            .build()
    }
}
