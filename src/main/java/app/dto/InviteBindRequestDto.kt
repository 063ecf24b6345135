/*
 * Sends a required invite code, an identify value with a fixed default, and an optional device id.
 */
package app.dto

data class InviteBindRequestDto(
    val inviteCode: String,
    val identify: String = "fhmh",
    val deviceId: String? = null
)
