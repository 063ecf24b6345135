/*
 * Sums count, bytes and seconds for each distinct event name and attribute map, then hands each
 * total to send during flush and keeps only the ones send rejects. add and flush are synchronized
 * on the same instance, so entries and pendingCount change under one lock. A flush runs after 200
 * pending adds, or when 128 keys are held and a new key arrives.
 */
package eu.kanade.tachiyomi.data.telemetry

/**
 * Aggregates events by event name and attributes and hands the totals to [send] in batches.
 */
internal class EventAggregator(
    private val send: (String, Map<String, String>, Int, Double, Double) -> Boolean,
) {
    private var pendingCount = 0
    private val entries = LinkedHashMap<Key, Totals>()

    @Synchronized
    fun add(
        event: String,
        attributes: Map<String, String>,
        bytes: Long,
        durationNanos: Long,
    ) {
        // Copying the attributes stops later changes by the caller from altering a stored key.
        val key = Key(event, attributes.toMap())
        if (entries.size >= MAX_ENTRIES && !entries.containsKey(key)) {
            flush()
            // If send rejected every entry and the map is still full, this event is dropped.
            if (entries.size >= MAX_ENTRIES) return
        }
        val totals = entries.getOrPut(key) { Totals() }
        totals.count++
        totals.bytes += bytes.coerceAtLeast(0L)
        // For example, 1_500_000_000 ns adds 1.5 seconds.
        totals.seconds += durationNanos.coerceAtLeast(0L) / NANOS_PER_SECOND
        pendingCount++
        if (pendingCount >= FLUSH_BATCH_SIZE) flush()
    }

    @Synchronized
    fun flush() {
        val iterator = entries.iterator()
        while (iterator.hasNext()) {
            val (key, value) = iterator.next()
            if (send(key.event, key.attributes, value.count, value.bytes, value.seconds)) iterator.remove()
        }
        // Rejected totals still count toward the next batch threshold.
        pendingCount = entries.values.sumOf { it.count }
    }

    private data class Key(
        val event: String,
        val attributes: Map<String, String>,
    )

    private data class Totals(
        var count: Int = 0,
        var bytes: Double = 0.0,
        var seconds: Double = 0.0,
    )

    private companion object {
        private const val MAX_ENTRIES = 128
        private const val FLUSH_BATCH_SIZE = 200
        private const val NANOS_PER_SECOND = 1_000_000_000.0
    }
}
