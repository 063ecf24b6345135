/*
 * Decrypts responses marked X-App-Encrypted: v1, rebuilding the same request-derived context as
 * GatewayRequestInterceptor so that the AAD and the identity checks line up with what was sent.
 * Unmarked responses pass through untouched, and decrypted bodies are always labelled as JSON.
 */
package eu.kanade.tachiyomi.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class GatewayResponseInterceptor(
    private val secret: String,
    private val identity: GatewayIdentity,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.header("X-App-Encrypted") != "v1") {
            return response
        }
        // string() consumes the body, so the response can only be returned after being rebuilt
        // with a new body.
        val encryptedBody = response.body!!.string()
        return try {
            val requestContext = RequestContext(
                method = request.method,
                path = request.url.encodedPath,
                canonicalQuery = GatewayRequestUtils.canonicalQuery(request),
                packageName = identity.packageName(),
                signingFingerprint = identity.signingFingerprint(),
                appVersionCode = identity.appVersionCode(),
            )
            val plainText = PayloadCipher.decryptEnvelope(encryptedBody, secret, requestContext)
            val decryptedBody = plainText.toResponseBody("application/json; charset=utf-8".toMediaType())
            response.newBuilder()
                .body(decryptedBody)
                .build()
        } catch (error: Exception) {
            response.close()
            throw IOException("网关响应解密失败", error)
        }
    }
}
