package eu.kanade.tachiyomi.network

import eu.kanade.tachiyomi.data.user.UserSessionStore
import okhttp3.Interceptor
import okhttp3.Response

/** A 401 to a request sent with a token means the session has expired: log out and tell. */
class SessionExpiredInterceptor(
    private val session: UserSessionStore,
    private val onExpired: () -> Unit,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code == 401 && session.accessToken.isNotBlank()) {
            session.logout()
            onExpired()
        }
        return response
    }
}
