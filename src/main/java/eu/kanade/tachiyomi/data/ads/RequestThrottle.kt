/*
 * Admits one request at a time until reset, and lets a marked request time be checked once against
 * timeoutMs.
 */
package eu.kanade.tachiyomi.data.ads

class RequestThrottle(private val timeoutMs: Long = 15_000L) {
    private var inFlight = false
    private var requestedAt: Long? = null

    @Synchronized
    fun isTimedOut(now: Long): Boolean {
        val t0 = requestedAt ?: return false
        // Cleared, so repeated checks return false until markRequested runs again.
        requestedAt = null
        return (now - t0) > timeoutMs
    }

    @Synchronized
    fun reset() {
        inFlight = false
    }

    @Synchronized
    fun markRequested(now: Long) {
        requestedAt = now
    }

    @Synchronized
    fun tryAcquire(): Boolean {
        if (inFlight) return false
        inFlight = true
        return true
    }
}
