/*
 * Sends image requests through the real interceptor to a MockWebServer and follows the resulting
 * metrics to the analytics events that LauncherApp's backend receives. Two calls pass through
 * ImageLoadTelemetry2.interceptor, one a 200 with 1000 bytes and one a 404, and flushMetrics then
 * sends them. The events may arrive later, so the test polls before it checks the byte sum, the
 * status code and the error type.
 */
package eu.kanade.tachiyomi.data.telemetry

import eu.kanade.tachiyomi.LauncherApp
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = LauncherApp::class)
class TelemetryTest {
    /** What reaches the backend stand-in's `/i`, where the app's start points its telemetry. */
    private val analytics = LauncherApp.backend.state.analytics
    private val images = MockWebServer()

    @After
    fun tearDown() = images.shutdown()

    @Test
    fun imageTransfersAreMeteredAndSentFromTheStartToTheBackend() {
        // Responses are served in the order they are enqueued, so the first call gets the
        // 1000-byte body and the second gets the 404.
        images.enqueue(MockResponse().setBody(Buffer().write(ByteArray(1000))))
        images.enqueue(MockResponse().setResponseCode(404).setBody("gone"))
        val client = OkHttpClient.Builder().addInterceptor(ImageLoadTelemetry2.interceptor("reader")).build()
        // Each body is read to the end and closed, so both transfers are finished before the
        // flush.
        repeat(2) { client.newCall(Request.Builder().url(images.url("/page.jpg")).build()).execute().use { it.body!!.bytes() } }
        ImageLoadTelemetry2.flushMetrics()

        // This waits up to 100 × 100 ms, about 10 seconds. return@repeat ends only the current
        // round, so later rounds check again and return without sleeping.
        repeat(100) {
            if (analytics.events.count { it["key"].asString == "image_transfer" } >= 2) return@repeat
            Thread.sleep(100)
        }
        val transfers = analytics.events.filter { it["key"].asString == "image_transfer" }
            .associateBy { it["segmentation"].asJsonObject["result"].asString }
        if (transfers.size < 2) fail("sent: ${analytics.events}")
        // The success event's sum carries the byte count of the 200 body.
        assertEquals(1000.0, transfers.getValue("success")["sum"].asDouble, 0.0)
        assertEquals("200", transfers.getValue("success")["segmentation"].asJsonObject["status_code"].asString)
        assertEquals("Http404", transfers.getValue("failure")["segmentation"].asJsonObject["error_type"].asString)
    }
}
