package jb

import account.UserInfo
import app.dto.CaptchaChallengeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The user repository: the signed-in user and the backend's account calls (captcha, login,
 * register, the own profile, avatar, logout). One instance is shared by the screens that use it.
 */
interface CommunityThreadService {
    /** The signed-in user, or null when logged out. */
    val currentUser: StateFlow<UserInfo?>

    fun loginState(): Flow<Boolean>

    /** The community's pushed events (data: scope, id); the app has no push source yet, so none come. */
    fun threadEvents(): Flow<CommunityThreadEvent> = emptyFlow()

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

/** A pushed community event; [data] names what changed, e.g. scope "boards" and its id. */
data class CommunityThreadEvent(val data: Map<String, String>)
