/*
 * Checks that ImageLoadTelemetry2.wrapResponse reports exactly one outcome to a TelemetryRecorder
 * for each transfer, chosen by how reading the body ended. Each read call builds a bare OkHttp
 * Response around a chosen body and wraps it with a clock that always returns 5 and a cancellation
 * flag. It then reads the whole body or a single byte and closes the source. The recorder appends
 * one short string per callback to outcomes, so the final list shows which callbacks fired and in
 * what order.
 */
package eu.kanade.tachiyomi.data.telemetry

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.BufferedSource
import org.junit.Assert.assertEquals
import org.junit.Test

class TelemetryResponseBodyTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so this list starts empty and
     * collects the entries of all five reads in the one test.
     */
    private val outcomes = mutableListOf<String>()
    /**
     * Each callback keeps only what the assertion checks: the status for HTTP errors, the error
     * type for failures and the byte count for successes.
     */
    private val recorder = object : TelemetryRecorder {
        override fun recordHttpError(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long) {
            outcomes += "http-error $code"
        }
        override fun recordFailure(component: String, imageUrl: String?, dt: Long, errorType: String, code: Int) {
            outcomes += "failure $errorType"
        }
        override fun recordSuccess(component: String, imageUrl: String, code: Int, dt: Long, bytes: Long) {
            outcomes += "complete $bytes"
        }
    }

    /**
     * With readAll false, only request(1) runs before use closes the source, so the transfer stops
     * well before the end of its body. The cancelled value is captured by a lambda that the
     * wrapper calls whenever it needs it.
     */
    private fun read(code: Int, body: ResponseBody, readAll: Boolean, cancelled: Boolean = false) {
        val response = Response.Builder().request(Request.Builder().url("http://127.0.0.1/a.jpg").build())
            .protocol(Protocol.HTTP_1_1).code(code).message("").body(body).build()
        // A start time of 0 and a clock that always returns 5 give every transfer the same timing
        // inputs.
        val wrapped = ImageLoadTelemetry2.wrapResponse(response, "reader", "http://127.0.0.1/a.jpg", 0L, recorder, { 5L }, { cancelled })
        wrapped.body!!.source().use { if (readAll) it.readByteArray() else it.request(1) }
    }

    /** A body that declares [declared] bytes but holds fewer. */
    private fun shortBody(declared: Long, bytes: Int) = object : ResponseBody() {
        // The Buffer is made once per body, so every source() call returns the same 600-byte
        // stream, while contentLength reports the larger declared size.
        private val source = Buffer().write(ByteArray(bytes))
        override fun contentType() = "image/jpeg".toMediaType()
        override fun contentLength() = declared
        override fun source(): BufferedSource = source
    }

    @Test
    fun eachTransferRecordsOneOutcomeByHowItEnded() {
        // A 200 whose 1000 bytes are read in full is expected as "complete 1000".
        read(200, ByteArray(1000).toResponseBody(), readAll = true)
        read(404, "gone".toByteArray().toResponseBody(), readAll = true)
        // The body declares 1000 bytes but holds 600, so reading to the end is expected to count
        // as UnexpectedEof, not as a success.
        read(200, shortBody(1000, 600), readAll = true)
        // Only 1 of 100,000 bytes is requested before closing, and this is expected as Cancelled
        // even though the flag is false.
        read(200, ByteArray(100_000).toResponseBody(), readAll = false)
        // The body is read in full, but the flag is true, so Cancelled is expected instead of
        // complete.
        read(200, ByteArray(1000).toResponseBody(), readAll = true, cancelled = true)

        // The entries follow the order of the reads above, so a second callback for any transfer
        // would lengthen the list and fail the assertion.
        assertEquals(
            listOf("complete 1000", "http-error 404", "failure UnexpectedEof", "failure Cancelled", "failure Cancelled"),
            outcomes,
        )
    }
}
