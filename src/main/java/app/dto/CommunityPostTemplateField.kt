/*
 * Serializable description of one post template field; every property defaults to null, so
 * decoding tolerates missing keys.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommunityPostTemplateFieldDto(
    val key: String? = null,
    val label: String? = null,
    val type: String? = null,
    val required: Boolean? = null,
    val placeholder: String? = null,
    val options: List<String>? = null,
    val maxLength: Int? = null,
)
