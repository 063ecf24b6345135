package eu.kanade.tachiyomi.source.proxy

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Injects a Bearer token from [tokenProvider] into every request when available.
 * [tokenProvider] is evaluated per request.
 */
class AuthTokenInterceptor(
    private val tokenProvider: () -> String?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenProvider()?.trim().orEmpty()
        // A null, empty or whitespace-only token sends the request unchanged, without adding an
        // Authorization header.
        if (token.isEmpty()) return chain.proceed(chain.request())

        return chain.proceed(
            chain.request().newBuilder()
                .header("Authorization", "Bearer $token")
                .build(),
        )
    }
}
