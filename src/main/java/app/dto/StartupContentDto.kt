/*
 * Startup payload holding an optional announcement and an optional poll.
 */
package app.dto

data class StartupContentDto(
    val announcement: Announcement? = null,
    val poll: Poll? = null,
)
