/*
 * Serializable manga link; every field defaults to null and may be omitted.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommunityLinkedMangaDto(
    val sourceKey: String? = null,
    val mangaUrl: String? = null,
    val sourceId: Long? = null,
    val mangaId: Long? = null,
    val title: String? = null
)
