/*
 * Holds one poll option's id, text, vote count and percentage, each with a non-null default.
 */
package app.dto

data class PollResultOptionDto(
    val optionId: Long = 0L,
    val text: String = "",
    val voteCount: Long = 0L,
    val percentage: Double = 0.0,
)
