package app.dto

/** The start-up content's poll. */
typealias Poll = PollPublicDto
