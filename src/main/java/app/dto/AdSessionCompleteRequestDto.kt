package app.dto

/**
 * verifyToken may be null; the client flags tell the server whether the ad rewarded or timed out.
 */
data class AdSessionCompleteRequestDto(
    val verifyToken: String? = null,
    val clientRewardEarned: Boolean = false,
    val clientLoadTimedOut: Boolean = false,
)
