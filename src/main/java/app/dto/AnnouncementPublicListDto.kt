/*
 * Wraps a nullable list of public announcements, which is null unless supplied.
 */
package app.dto

data class AnnouncementPublicListDto(
    val items: List<AnnouncementPublicDto>? = null
)
