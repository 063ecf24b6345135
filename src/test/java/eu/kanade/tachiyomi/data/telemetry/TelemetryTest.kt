package eu.kanade.tachiyomi.data.telemetry

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.MainScope
import ly.count.android.sdk.Countly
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
import stubs.telemetry.AnalyticsStub
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektScope
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.registry.default.DefaultRegistrar

@RunWith(RobolectricTestRunner::class)
class TelemetryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val analytics = AnalyticsStub.start()
    private val images = MockWebServer()

    @After
    fun tearDown() {
        analytics.close()
        images.shutdown()
    }

    @Test
    fun imageTransfersAreMeteredAndSentToTheAnalyticsService() {
        // The app's start: the address setting, then the telemetry start.
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putString("server_url", analytics.baseUrl).commit()
        Injekt = InjektScope(DefaultRegistrar())
        Injekt.addSingleton<Application>(app)
        // The tests share one process: an earlier test's app start may have started the SDK.
        Countly.sharedInstance().halt()
        CountlyTelemetry.init(app)
        ImageLoadTelemetry2.start(app, MainScope())

        images.enqueue(MockResponse().setBody(Buffer().write(ByteArray(1000))))
        images.enqueue(MockResponse().setResponseCode(404).setBody("gone"))
        val client = OkHttpClient.Builder().addInterceptor(ImageLoadTelemetry2.interceptor("reader")).build()
        repeat(2) { client.newCall(Request.Builder().url(images.url("/page.jpg")).build()).execute().use { it.body!!.bytes() } }
        ImageLoadTelemetry2.flushMetrics()

        repeat(100) {
            if (analytics.events.size >= 2) return@repeat
            Thread.sleep(100)
        }
        val transfers = analytics.events.filter { it["key"].asString == "image_transfer" }
            .associateBy { it["segmentation"].asJsonObject["result"].asString }
        if (transfers.size < 2) fail("sent: ${analytics.events}")
        assertEquals(1000.0, transfers.getValue("success")["sum"].asDouble, 0.0)
        assertEquals("200", transfers.getValue("success")["segmentation"].asJsonObject["status_code"].asString)
        assertEquals("Http404", transfers.getValue("failure")["segmentation"].asJsonObject["error_type"].asString)
    }
}
