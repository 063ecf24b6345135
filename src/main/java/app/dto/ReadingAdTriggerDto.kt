package app.dto

/**
 * Text fields default to empty strings, never null.
 */
data class ReadingAdTriggerDto(
    val adIndex: Int = 0,
    val reason: String = "",
    val title: String = "",
    val message: String = "",
    val primaryVipText: String = "",
    val primaryInviteText: String = "",
    val weakText: String = ""
)
