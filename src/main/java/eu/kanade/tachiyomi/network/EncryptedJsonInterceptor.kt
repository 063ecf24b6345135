package eu.kanade.tachiyomi.network

import okhttp3.Interceptor
import okhttp3.Response

/** Asks the gateway for JSON, the only content its v1 envelope carries. */
class EncryptedJsonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build())
}
