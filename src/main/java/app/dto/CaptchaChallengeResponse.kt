/*
 * Holds a captcha's id, Base64 image text and expiry seconds, each nullable and null by default.
 */
package app.dto

data class CaptchaChallengeResponse(
    val captchaId: String? = null,
    val imageBase64: String? = null,
    val expiresInSeconds: Long? = null
)
