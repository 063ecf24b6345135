package eu.kanade.tachiyomi.source.proxy

import okhttp3.Interceptor
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.Response

/**
 * Strips the first two bytes of responses whose URL contains `images/mhtp/yidan`
 * and passes the remainder on without re-encoding.
 */
internal class ImageHeaderStripInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (!request.url.toString().contains("images/mhtp/yidan")) return response

        val body = response.body ?: return response
        // bytes() reads the whole body and closes it, so the response must be rebuilt from this
        // copy.
        val bytes = body.bytes()
        // Bodies of two bytes or fewer pass through unchanged rather than being emptied.
        val finalBytes = if (bytes.size > 2) bytes.copyOfRange(2, bytes.size) else bytes
        return response.newBuilder().body(finalBytes.toResponseBody(body.contentType())).build()
    }
}
