/*
 * Holds an announcement's public fields; every property has a default, so it can be built without
 * arguments.
 */
package app.dto

data class AnnouncementPublicDto(
    val id: Long = 0L,
    val title: String? = null,
    val content: String? = null,
    val imageUrl: String? = null,
    val imageUrls: List<String>? = null,
    val createdAt: Long? = null,
    val updatedAt: Long? = null
)
