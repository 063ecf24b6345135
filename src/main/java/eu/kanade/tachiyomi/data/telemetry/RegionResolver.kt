package eu.kanade.tachiyomi.data.telemetry

import android.content.Context

/**
 * The `region` attribute. The code resolves it through an IP-region service (answer read by
 * RegionTagNormalizer.parseBody) whose address the code does not hold, and whose normalising
 * patterns it left blank: the region stays "unknown".
 */
internal class RegionResolver(@Suppress("unused") private val context: Context) {
    fun resolveRegion(): String = "unknown"
}
