/*
 * Serializable description of one filter, with its options and selection limits.
 */
package proxy.filter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoding, omitted options, defaultValue, multiSelect and maxSelect fields take the defaults
 * declared below.
 */
@Serializable
@SerialName("ProxyFilterMetaDto")
data class ProxyFilterMetaDto(
    val index: Int,
    val name: String,
    val type: String,
    val options: List<ProxyFilterOptionDto> = emptyList(),
    val defaultValue: Int = 0,
    val multiSelect: Boolean = false,
    val maxSelect: Int = 1,
)
