/*
 * Implements the account side of the community service over a Retrofit API: captcha, login,
 * registration, refresh, profile and avatar edits, and logout. Login and register pass the auth
 * response to signIn, which saves the token and then calls store. store maps a response to
 * UserInfo, writes a MangaRecord copy into the session and publishes the result on the user flow;
 * refreshUser, updateProfile and uploadAvatar call it too. An HttpException becomes an
 * ApiException when ApiException.fromThrowable gives one, and is otherwise rethrown unchanged. The
 * flow starts from the session's stored record, so a logged-in user is visible before any network
 * call.
 */
package eu.kanade.tachiyomi.data.user

import account.UserInfo
import app.dto.AppLoginRequest
import app.dto.AppProfileUpdateRequest
import app.dto.AppRegisterRequest
import app.dto.AppUserAuthResponse
import app.dto.CaptchaChallengeResponse
import app.dto.CommunityApi
import eu.kanade.tachiyomi.network.ApiException
import eu.kanade.tachiyomi.network.SessionRefresher
import jb.CommunityThreadService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import model.MangaRecord
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * The user repository over the backend's account API. The token and the user record are kept in
 * [session]; [identityProvider] gives the device id that login and register send as `uuid`.
 */
class UserRepositoryImpl(
    private val userApi: CommunityApi,
    private val session: UserSessionStore,
    private val identityProvider: () -> String,
) : CommunityThreadService {

    /**
     * Seeded from the stored record only while the session is logged in. The VIP expiry is read
     * back from the record's lastRead text, which store fills with vip_expire_date, and falls back
     * to 0 when that text is not a number.
     */
    private val user = MutableStateFlow(
        session.userProfile?.takeIf { session.isLoggedIn() }?.let {
            UserInfo(userId = it.id, userName = it.title, isVip = it.isVip(), vipExpiresAt = it.lastRead.toLongOrNull() ?: 0L)
        },
    )
    override val currentUser: StateFlow<UserInfo?> = user.asStateFlow()

    // A session that ends on the server (a 401 clears the stored token) counts as logged out too.
    override fun loginState(): Flow<Boolean> =
        combine(user, session.observeUser()) { user, _ -> user != null && session.isLoggedIn() }.distinctUntilChanged()

    override suspend fun fetchCaptcha(): CaptchaChallengeResponse = call { userApi.fetchCaptcha() }

    override suspend fun login(account: String, password: String, captchaId: String?, captchaAnswer: String): UserInfo {
        val response = call {
            userApi.login(
                AppLoginRequest(
                    account = account,
                    password = password,
                    uuid = identityProvider(),
                    captchaId = captchaId,
                    captchaAnswer = captchaAnswer,
                ),
            )
        }
        return signIn(response)
    }

    override suspend fun register(
        account: String,
        nickname: String,
        password: String,
        captchaId: String?,
        captchaAnswer: String,
    ): UserInfo {
        val request = AppRegisterRequest(
            account = account,
            email = "",
            password = password,
            nickname = nickname,
            uuid = identityProvider(),
            captchaId = captchaId,
            captchaAnswer = captchaAnswer,
        )
        // register catches HttpException itself instead of going through call, so that it can read
        // the error body first.
        val response = try {
            userApi.register(request)
        } catch (e: HttpException) {
            // peek reads a copy of the buffered body without consuming it; any failure while
            // reading just gives null.
            val body = runCatching { e.response()?.errorBody()?.source()?.peek()?.readUtf8() }.getOrNull()
            // Order of preference: a RegistrationApiException built from the body when one could
            // be read, then an ApiException, then the raw HttpException.
            throw body?.let { RegistrationApiException.fromBody(it) } ?: ApiException.fromThrowable(e) ?: e
        }
        return signIn(response)
    }

    override suspend fun refreshUser(): UserInfo? {
        // With no logged-in session the published user is cleared and no request is made.
        if (!session.isLoggedIn()) {
            user.value = null
            return null
        }
        return try {
            store(userApi.fetchMe())
        } catch (e: HttpException) {
            // A 401 ends the session; other failures keep the stored user.
            if (e.code() == 401) {
                session.logout()
                user.value = null
                null
            } else {
                throw ApiException.fromThrowable(e) ?: e
            }
        }
    }

    override suspend fun updateProfile(nickname: String, sex: Int, signature: String): UserInfo =
        store(call { userApi.updateProfile(AppProfileUpdateRequest(nickname = nickname, sex = sex, text = signature)) })

    override suspend fun uploadAvatar(bytes: ByteArray, mimeType: String): UserInfo {
        val part = MultipartBody.Part.createFormData("avatar", "avatar", bytes.toRequestBody(mimeType.toMediaType()))
        val response = call { userApi.uploadAvatar(part) }
        // The server may leave the user out of the response. Then the current user is kept, and
        // with neither the call fails with IllegalStateException.
        val updated = response.user?.let { store(it) } ?: user.value ?: error("Not logged in")
        // A returned url overrides the avatar. The copy is published again, so the flow shows the
        // new avatar even after store has already run.
        return updated.copy(avatar = response.url ?: updated.avatar).also { user.value = it }
    }

    override suspend fun logout() {
        // The local session ends even when the server can't be reached.
        runCatching { userApi.logout() }
        session.logout()
        user.value = null
    }

    private suspend fun signIn(response: AppUserAuthResponse): UserInfo {
        // A missing or blank token fails the sign-in before the token or the user is stored.
        val token = response.token?.takeIf { it.isNotBlank() } ?: error("No token in the login response")
        session.accessToken = token
        val info = store(response)
        // The refresh is best effort: its failure does not undo the sign-in, and info is returned
        // either way.
        runCatching { SessionRefresher.refresh(session) }
        return info
    }

    private fun store(response: AppUserAuthResponse): UserInfo {
        // Any vip value above 0 counts as VIP, and null counts as 0.
        val vip = (response.vip ?: 0) > 0
        val info = UserInfo(
            userId = response.id ?: 0L,
            userName = response.nickname ?: response.account.orEmpty(),
            isVip = vip,
            vipExpiresAt = response.vip_expire_date?.toLongOrNull() ?: 0L,
            avatar = response.pic.orEmpty(),
            signature = response.text.orEmpty(),
            sex = response.sex ?: 0,
            isAuthor = response.is_author == true,
        )
        // The session keeps the user as a MangaRecord: the id and name become id and title, VIP
        // becomes unreadCount 1 or 0, and the raw expiry text becomes lastRead, which the user
        // flow's seed reads back.
        session.setUser(
            MangaRecord(
                id = info.userId,
                title = info.userName,
                unreadCount = if (vip) 1 else 0,
                lastRead = response.vip_expire_date.orEmpty(),
            ),
        )
        user.value = info
        return info
    }

    /**
     * Wraps an API call so that an HttpException surfaces as an ApiException when fromThrowable
     * returns one; other exceptions pass through untouched.
     */
    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: HttpException) {
        throw ApiException.fromThrowable(e) ?: e
    }
}
