/*
 * Turns ad SDK callbacks into telemetry: recordEvent builds a segment map from the ad info and
 * passes it, with a revenue amount, to the emit function. Repeated events for the same ad instance
 * are dropped through a bounded key set, except clicks, which are always sent. Revenue events
 * without a valid currency code or a usable amount are dropped. Calls are synchronized, so the key
 * set is only touched by one thread at a time, and any exception is caught and logged.
 */
package eu.kanade.tachiyomi.data.ads

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdRevenueListener
import eu.kanade.tachiyomi.data.telemetry.CountlyTelemetry

internal class AdEventRecorder(
    private val adType: AdLogger.AdType,
    private val placementId: String,
    private val emit: (String, Map<String, Any>, Double) -> Boolean = CountlyTelemetry::recordAdEvent,
) : ATAdRevenueListener {
    // Keys of events already emitted, used to drop duplicates; capped at 128 entries.
    private val recentEventKeys = mutableSetOf<String>()

    @Synchronized
    fun recordEvent(event: AdEvent, info: ATAdInfo) {
        runCatching {
            // Uses showId, then requestId, then the literal "instance", treating blank as missing;
            // for example, an empty showId and requestId "r1" give the key "ad_impression:r1". If
            // both are missing, every event of one type shares a key, so only the first is sent
            // until it is evicted.
            val instanceId = runCatching { info.showId }.getOrNull()?.ifBlank { null }
                ?: runCatching { info.requestId }.getOrNull()?.ifBlank { null }
                ?: "instance"
            val eventKey = "${event.key}:$instanceId"
            // return@runCatching leaves only the lambda, so a dropped duplicate is not logged as a
            // failure.
            if (event !== AdEvent.CLICK && eventKey in recentEventKeys) return@runCatching
            val currency = runCatching { info.currency?.uppercase() }.getOrNull()
            val revenue = if (event === AdEvent.REVENUE) {
                // After uppercasing, the currency must be exactly three letters: "usd" passes as
                // "USD", but "US" or null drops the whole revenue event.
                if (currency?.matches(Regex("[A-Z]{3}")) != true) return@runCatching
                val amount = runCatching { info.publisherRevenue }.getOrNull()
                // Null, NaN, infinite or negative amounts drop the event; non-revenue events
                // always report 0.0.
                if (amount?.isFinite() != true || amount < 0) return@runCatching
                amount
            } else {
                0.0
            }
            val segments = mutableMapOf<String, Any>(
                "ad_type" to adType.label,
                "placement_id" to placementId,
            )
            // Getters that throw or return null are skipped, and so are blank strings; other
            // strings are cut to 128 characters, and non-strings are stored unchanged.
            fun putSafely(key: String, block: () -> Any?) {
                runCatching(block).getOrNull()?.let { value ->
                    if (value !is String) {
                        segments[key] = value
                    } else if (value.isNotBlank()) {
                        segments[key] = value.take(128)
                    }
                }
            }
            putSafely("network_id") { info.networkFirmId }
            putSafely("network_name") { info.networkName }
            putSafely("network_placement_id") { info.networkPlacementId }
            putSafely("ad_source_id") { info.adsourceId }
            putSafely("bid_type") { info.bidType }
            putSafely("currency") { currency }
            putSafely("revenue_precision") { info.ecpmPrecision }
            // A key is remembered only when emit returns true, so a failed emit lets the same
            // event through on a later call.
            if (emit(event.key, segments, revenue) && event !== AdEvent.CLICK) {
                recentEventKeys.add(eventKey)
                // mutableSetOf keeps insertion order, so first() is the oldest key and the set
                // never exceeds 128 entries.
                if (recentEventKeys.size > 128) recentEventKeys.remove(recentEventKeys.first())
            }
        }.onFailure { AdLogger.logInfo("ad telemetry skipped: ${it.javaClass.simpleName}") }
    }

    override fun onAdRevenuePaid(info: ATAdInfo) = recordEvent(AdEvent.REVENUE, info)

    enum class AdEvent(val key: String) {
        IMPRESSION("ad_impression"),
        CLICK("ad_click"),
        CLOSE("ad_close"),
        VIDEO_COMPLETE("ad_video_complete"),
        REWARD("ad_reward"),
        REVENUE("ad_revenue"),
    }
}
