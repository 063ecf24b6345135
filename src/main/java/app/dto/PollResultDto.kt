/*
 * Holds poll totals and per-option results; the counts default to zero and options to an empty
 * list.
 */
package app.dto

data class PollResultDto(
    val participantCount: Long = 0L,
    val displayCount: Long = 0L,
    val options: List<PollResultOptionDto> = emptyList(),
)
