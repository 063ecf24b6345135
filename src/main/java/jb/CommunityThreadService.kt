package jb

import account.UserInfo
import app.dto.CaptchaChallengeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user repository: the signed-in user and the backend's account calls (captcha, login,
 * register, the own profile, avatar, logout). One instance is shared by the screens that use it.
 */
interface CommunityThreadService {
    /** The signed-in user, or null when logged out. */
    val currentUser: StateFlow<UserInfo?>

    fun loginState(): Flow<Boolean>

    suspend fun fetchCaptcha(): CaptchaChallengeResponse

    suspend fun login(account: String, password: String, captchaId: String?, captchaAnswer: String): UserInfo

    suspend fun register(
        account: String,
        nickname: String,
        password: String,
        captchaId: String?,
        captchaAnswer: String,
    ): UserInfo

    /** Reloads the signed-in user from the server; null when logged out. */
    suspend fun refreshUser(): UserInfo?

    suspend fun updateProfile(nickname: String, sex: Int, signature: String): UserInfo

    suspend fun uploadAvatar(bytes: ByteArray, mimeType: String): UserInfo

    suspend fun logout()
}
