/*
 * Startup content request body identifying the caller by a required device id.
 */
package app.dto

data class StartupContentRequestDto(
    val deviceId: String,
)
