package app.dto

/**
 * verifyToken may be null; it is the request's only field.
 */
data class AdSessionCompleteRequestDto(
    val verifyToken: String? = null,
)
