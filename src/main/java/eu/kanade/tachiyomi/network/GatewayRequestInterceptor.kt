/*
 * Encrypts outgoing requests into a JSON envelope built by PayloadCipher. The envelope is bound to
 * the request method, path and sorted query, and to the app identity supplied by GatewayIdentity.
 * GET and HEAD requests, and DELETE requests without a body, send an envelope of an empty body in
 * a base64 header. Other requests with a non-multipart body have that body replaced by the
 * envelope, while other bodyless requests and multipart uploads go through unchanged. Every
 * encrypted request is tagged with X-App-Encrypted: v1.
 */
package eu.kanade.tachiyomi.network

import android.util.Base64
import java.nio.charset.StandardCharsets
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer

class GatewayRequestInterceptor(
    private val secret: String,
    private val identity: GatewayIdentity,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestContext = RequestContext(
            method = request.method,
            path = request.url.encodedPath,
            canonicalQuery = GatewayRequestUtils.canonicalQuery(request),
            packageName = identity.packageName(),
            signingFingerprint = identity.signingFingerprint(),
            appVersionCode = identity.appVersionCode(),
        )
        val requestBody = request.body
        // GET and HEAD keep any body they have; only the header envelope and marker are added.
        if (request.method == "GET" || request.method == "HEAD") {
            return proceedEncrypted(chain, request, requestContext)
        }
        if (request.method == "DELETE" && requestBody == null) {
            return proceedEncrypted(chain, request, requestContext)
        }
        // Any other method without a body, apart from DELETE handled above, is sent unencrypted.
        if (requestBody == null) {
            return chain.proceed(request)
        }
        // Multipart bodies are never read as text and pass through unencrypted.
        if (requestBody.contentType()?.type == "multipart") {
            return chain.proceed(request)
        }

        // Reads the whole body into memory as UTF-8.
        val originalBodyText = requestBody.toUtf8String()
        // A whitespace-only body such as "  " is sent as the envelope of an empty string rather
        // than of the whitespace.
        if (originalBodyText.isBlank()) {
            val emptyEnvelope = PayloadCipher.encryptEnvelope("", secret, requestContext)
            val encryptedBody = emptyEnvelope.toRequestBody("application/json; charset=utf-8".toMediaType())
            return chain.proceed(markEncrypted(request.newBuilder()).method(request.method, encryptedBody).build())
        }

        val envelopeText = PayloadCipher.encryptEnvelope(originalBodyText, secret, requestContext)
        val encryptedBody = envelopeText.toRequestBody("application/json; charset=utf-8".toMediaType())
        return chain.proceed(
            markEncrypted(request.newBuilder())
                .method(request.method, encryptedBody)
                .build(),
        )
    }

    private fun proceedEncrypted(
        chain: Interceptor.Chain,
        request: Request,
        requestContext: RequestContext,
    ): Response {
        // The envelope is JSON, so NO_WRAP base64 keeps it on one header line.
        val envelopeText = PayloadCipher.encryptEnvelope("", secret, requestContext)
        val envelopeBase64 = Base64.encodeToString(
            envelopeText.toByteArray(StandardCharsets.UTF_8),
            Base64.NO_WRAP,
        )
        return chain.proceed(
            markEncrypted(request.newBuilder())
                .header("X-App-Request-Envelope", envelopeBase64)
                .build(),
        )
    }

    /**
     * GatewayResponseInterceptor looks for this same header name and value on responses.
     */
    private fun markEncrypted(builder: Request.Builder): Request.Builder {
        return builder.header("X-App-Encrypted", "v1")
    }

    private fun RequestBody.toUtf8String(): String {
        val buffer = Buffer()
        writeTo(buffer)
        return buffer.readUtf8()
    }
}
