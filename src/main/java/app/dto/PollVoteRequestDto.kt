package app.dto

/**
 * 投票请求体。
 */
data class PollVoteRequestDto(
    val deviceId: String,
    val optionIds: List<Long>,
)
