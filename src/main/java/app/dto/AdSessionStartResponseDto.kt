/*
 * Reply that opens an ad session, with non-null defaults for every field and a 30-second load
 * timeout.
 */
package app.dto

data class AdSessionStartResponseDto(
    val adSessionId: String = "",
    val placement: String = "",
    val expiresAt: Long = 0L,
    val loadTimeoutSeconds: Int = 30,
    val skipOnLoadTimeout: Boolean = false,
)
