package eu.kanade.tachiyomi.data.telemetry

/** Receives the outcome of one metered image transfer, as [TelemetryResponseBody] reports it. */
interface TelemetryRecorder {
    fun recordHttpError(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long)

    fun recordFailure(component: String, imageUrl: String?, dt: Long, errorType: String, code: Int)

    fun recordSuccess(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long)

    /** A transfer given up before its end: reported as the failure kind "Cancelled". */
    fun recordCancellation(component: String, imageUrl: String, dt: Long) =
        recordFailure(component, imageUrl, dt, "Cancelled", 0)
}
