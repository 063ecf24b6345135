package app.dto

/** The reader's name for the server's reading-ad trigger. */
typealias ReadingAdTrigger = ReadingAdTriggerDto
