/*
 * JSON shape of an IP region lookup; absent fields decode to false or null.
 */
package eu.kanade.tachiyomi.data.telemetry

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class IpRegionResponse(
    val success: Boolean = false,
    @SerialName("country_code") val countryCode: String? = null,
    val region: String? = null,
)
