/*
 * Stand-in for the analytics service (a Countly server) that the app's telemetry reports to, which
 * can't be had. It takes the SDK's ingest calls (`/i`, query or form body) and keeps the events and
 * crash reports they carry, in memory. Test scope only; the backend stand-in can mount [answer] for
 * the path `/i`, as the app sends its telemetry to the backend address setting.
 */
package stubs.telemetry

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class AnalyticsStub private constructor(private val server: MockWebServer) {
    val baseUrl: String = "http://127.0.0.1:${server.port}/"
    val events = CopyOnWriteArrayList<JsonObject>()
    val crashes = CopyOnWriteArrayList<JsonObject>()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
    }

    fun answer(request: RecordedRequest): MockResponse {
        if (request.requestUrl?.encodedPath != "/i") return MockResponse().setResponseCode(404)
        val form = request.body.readUtf8()
        val params = listOf(request.requestUrl!!, "http://form/?$form".toHttpUrl())
        params.forEach { url ->
            url.queryParameter("events")?.let { text -> JsonParser.parseString(text).asJsonArray.forEach { events += it.asJsonObject } }
            url.queryParameter("crash")?.let { crashes += JsonParser.parseString(it).asJsonObject }
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody("""{"result":"Success"}""")
    }

    fun close() = server.shutdown()

    companion object {
        fun start(): AnalyticsStub = AnalyticsStub(MockWebServer().apply { start(java.net.InetAddress.getByName("127.0.0.1"), 0) })
    }
}
