/*
 * Login request where password and uuid are required, and the identifier and captcha fields
 * default to null.
 */
package app.dto

data class AppLoginRequest(
    val account: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val password: String,
    val uuid: String,
    val captchaId: String? = null,
    val captchaAnswer: String? = null
)
