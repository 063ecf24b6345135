/*
 * Poll impression outcome, defaulting to not recorded with zero displays.
 */
package app.dto

data class PollImpressionDto(
    val recorded: Boolean = false,
    val displayCount: Int = 0
)
