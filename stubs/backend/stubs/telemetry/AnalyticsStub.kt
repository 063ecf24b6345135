/*
 * Stand-in for the analytics service (a Countly server) that the app's telemetry reports to, which
 * can't be had. It takes the SDK's ingest calls (`/i`, query or form body) and keeps the events and
 * crash reports they carry, in memory. Test scope only; the backend stand-in answers `/i` with it,
 * as the app sends its telemetry to the backend address setting.
 */
package stubs.telemetry

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class AnalyticsStub {
    val events = CopyOnWriteArrayList<JsonObject>()
    val crashes = CopyOnWriteArrayList<JsonObject>()

    fun answer(request: RecordedRequest): MockResponse {
        val form = request.body.readUtf8()
        val params = listOf(request.requestUrl!!, "http://form/?$form".toHttpUrl())
        params.forEach { url ->
            url.queryParameter("events")?.let { text -> JsonParser.parseString(text).asJsonArray.forEach { events += it.asJsonObject } }
            url.queryParameter("crash")?.let { crashes += JsonParser.parseString(it).asJsonObject }
        }
        return MockResponse().setHeader("Content-Type", "application/json").setBody("""{"result":"Success"}""")
    }
}
