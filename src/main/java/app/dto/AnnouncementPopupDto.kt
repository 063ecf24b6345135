/*
 * Holds at most one announcement, which defaults to null when absent.
 */
package app.dto

data class AnnouncementPopupDto(
    val announcement: AnnouncementPublicDto? = null
)
