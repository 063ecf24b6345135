/*
 * Carries a single seconds count, zero by default, for a reading gate request.
 */
package app.dto

data class ReadingGateRequestDto(
    val seconds: Int = 0
)
