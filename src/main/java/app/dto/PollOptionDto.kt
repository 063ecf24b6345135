/*
 * One poll option whose id, text and displayOrder default to 0 or empty text when not given.
 */
package app.dto

data class PollOptionDto(
    val id: Long = 0,
    val text: String = "",
    val displayOrder: Int = 0
)
