/*
 * Holds an avatar upload result, where url and user may each be absent.
 */
package app.dto

data class AppAvatarUploadResponse(
    val url: String? = null,
    val user: AppUserAuthResponse? = null
)
