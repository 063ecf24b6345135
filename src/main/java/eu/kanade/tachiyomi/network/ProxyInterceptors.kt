package eu.kanade.tachiyomi.network

import android.content.Context
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/** The cookies that the content proxy sets, kept for the app's run. */
object SessionStore {
    private val cookies = mutableMapOf<String, Cookie>()

    private val store = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = synchronized(this@SessionStore) {
            cookies.forEach { this@SessionStore.cookies[it.domain + it.path + it.name] = it }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = synchronized(this@SessionStore) {
            val now = System.currentTimeMillis()
            cookies.values.removeAll { it.expiresAt < now }
            cookies.values.filter { it.matches(url) }
        }
    }

    fun cookieStore(context: Context): CookieJar = store
}

/** Sends the stored cookies with each proxy request and keeps those that the proxy sets. */
class ProxyAuthInterceptor(private val userAgent: String, private val cookieStore: CookieJar) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookies = cookieStore.loadForRequest(request.url)
        val response = chain.proceed(
            if (cookies.isEmpty() || request.header("Cookie") != null) request
            else request.newBuilder().header("Cookie", cookies.joinToString("; ") { "${it.name}=${it.value}" }).build(),
        )
        cookieStore.saveFromResponse(request.url, Cookie.parseAll(request.url, response.headers))
        return response
    }
}

/** Gives each proxy request the app's user agent, unless it has one. */
class ProxyHeaderInterceptor(private val userAgent: String, private val cookieStore: CookieJar) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("User-Agent") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("User-Agent", userAgent).build())
    }
}
