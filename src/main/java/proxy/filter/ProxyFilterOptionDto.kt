/*
 * One selectable filter option, pairing a label with an integer value.
 */
package proxy.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ProxyFilterOptionDto")
data class ProxyFilterOptionDto(
    val label: String,
    val value: Int,
)
