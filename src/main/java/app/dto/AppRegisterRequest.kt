package app.dto

/**
 * App 专属注册请求体。
 */
data class AppRegisterRequest(
    val account: String,
    val email: String,
    val password: String,
    val nickname: String,
    val uuid: String,
    val verificationCode: String? = null,
    val captchaId: String? = null,
    val captchaAnswer: String? = null
)
