/*
 * Stand-in for the app's own backend (the gateway and the content proxy), which can't be had.
 * One small server on 127.0.0.1 that answers the app's own Retrofit interfaces, routed by their
 * annotations, and writes the app's own model classes; the state lives in memory (BackendState).
 * Compiled with the tests and the launcher only, never into the app.
 */
package stubs.backend

import android.util.Base64
import eu.kanade.tachiyomi.network.GatewayRequestUtils
import eu.kanade.tachiyomi.network.NetworkConfigs
import eu.kanade.tachiyomi.network.PayloadCipher
import eu.kanade.tachiyomi.network.RequestContext
import eu.kanade.tachiyomi.network.ServerUrls
import java.net.InetAddress
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.RuntimeEnvironment

class StubBackend private constructor(private val server: MockWebServer) {
    val baseUrl: String = "http://127.0.0.1:${server.port}/"
    val state = BackendState(baseUrl)
    private val router = Router()

    /** The gateway knows the app it serves: the secret and identity that the app binds envelopes to. */
    private val secret = ServerUrls.INSTANCE.fallbackUrl
    private val identity = NetworkConfigs.create(RuntimeEnvironment.getApplication())

    init {
        Gateway(state).install(router)
        Benefits(state).install(router)
        state.community.install(router)
        ContentProxy(state).install(router)
        Comments(state.accounts).install(router)
        Favorites(state.accounts).install(router)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
    }

    fun close() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val method = request.method!!
        // The app's telemetry (the Countly SDK) reports to the backend address.
        if (url.encodedPath == "/i") return state.analytics.answer(request)
        val (route, params) = router.find(method, url.encodedPath)
            ?: return plain(404, Router.error("NOT_FOUND", "No route for $method ${url.encodedPath}"))
        val sealed = request.getHeader("X-App-Encrypted") == "v1"
        val context = RequestContext(
            method = method,
            path = url.encodedPath,
            canonicalQuery = GatewayRequestUtils.canonicalQuery(Request.Builder().url(url).build()),
            packageName = identity.packageName(),
            signingFingerprint = identity.signingFingerprint(),
            appVersionCode = identity.appVersionCode(),
        )
        // The gateway takes JSON and body-less calls only in the v1 envelope; multipart goes plain.
        val multipart = request.getHeader("Content-Type")?.startsWith("multipart/") == true
        if (route.gateway && !sealed && !multipart) {
            return plain(400, Router.error("ENVELOPE_REQUIRED", "Request is not in the v1 envelope"))
        }
        val body = try {
            when {
                !sealed -> request.body.clone().readUtf8()
                request.bodySize > 0 -> PayloadCipher.decryptEnvelope(request.body.readUtf8(), secret, context)
                else -> {
                    val envelope = Base64.decode(request.getHeader("X-App-Request-Envelope").orEmpty(), Base64.DEFAULT)
                    PayloadCipher.decryptEnvelope(String(envelope, Charsets.UTF_8), secret, context)
                }
            }
        } catch (e: Exception) {
            return plain(400, Router.error("ENVELOPE_INVALID", e.message ?: "Envelope can't be opened"))
        }
        val call = Call(request, params, body)
        val (code, text) = try {
            val result = route.handler(call)
            if (result is StubFile) {
                return MockResponse().setHeader("Content-Type", result.contentType).setBody(Buffer().write(result.bytes))
            }
            200 to router.encode(result, route.returnType)
        } catch (e: StubError) {
            e.code to Router.error(e.errorCode, e.message.orEmpty(), e.data)
        }
        if (!sealed) return plain(code, text)
        return MockResponse().setResponseCode(code)
            .setHeader("Content-Type", "application/json; charset=utf-8")
            .setHeader("X-App-Encrypted", "v1")
            .setBody(PayloadCipher.encryptEnvelope(text, secret, context))
    }

    private fun plain(code: Int, text: String) = MockResponse().setResponseCode(code)
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(text)

    companion object {
        fun start(): StubBackend {
            val server = MockWebServer()
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            return StubBackend(server)
        }
    }
}
