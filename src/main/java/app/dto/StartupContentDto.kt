package app.dto

/**
 * Either part may be absent from the response and then stays null.
 */
data class StartupContentDto(
    val announcement: AnnouncementPublicDto? = null,
    val poll: PollPublicDto? = null,
)
