/*
 * Tracks a completed count against a daily limit that defaults to three, plus reading seconds and
 * an optional next trigger.
 */
package app.dto

data class ReadingAdStatusDto(
    val statDate: String = "",
    val completedCount: Int = 0,
    val dailyLimit: Int = 3,
    val readingSeconds: Int = 0,
    val nextTrigger: ReadingAdTriggerDto? = null
)
