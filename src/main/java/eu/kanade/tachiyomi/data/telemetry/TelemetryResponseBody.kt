/*
 * Wraps a response body so that consuming it reports one telemetry outcome. Reads go through a
 * ForwardingSource that counts bytes and flags end of stream. Reaching EOF, a read exception or
 * close each call complete, and the AtomicBoolean lets only the first call record. complete checks
 * in order: cancellation, read exception, early close, short body, then success or HTTP error
 * depending on shouldValidateLength.
 */
package eu.kanade.tachiyomi.data.telemetry

import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Delegating ResponseBody that records telemetry when the body is fully read or explicitly
 * closed.
 */
internal class TelemetryResponseBody(
    private val delegate: ResponseBody,
    private val component: String,
    private val imageUrl: String,
    private val statusCode: Int,
    private val startNanos: Long,
    private val shouldValidateLength: Boolean,
    private val recorder: TelemetryRecorder,
    private val nanoTime: () -> Long,
    private val isCancelled: () -> Boolean,
) : ResponseBody() {

    /**
     * Plain fields, written by the thread that reads the body.
     */
    private var bytesRead = 0L
    private var completed = false
    private val closed = AtomicBoolean(false)

    /**
     * Lazy, so delegate.source() is opened only when a consumer asks, and every call returns the
     * same wrapped source.
     */
    private val source: BufferedSource by lazy { createSource() }

    private fun createSource(): BufferedSource {
        val upstream = delegate.source()
        return object : ForwardingSource(upstream) {
            override fun read(sink: Buffer, byteCount: Long): Long {
                return try {
                    val read = super.read(sink, byteCount)
                    if (read == -1L) {
                        completed = true
                        complete()
                        read
                    } else {
                        bytesRead += read
                        read
                    }
                } catch (e: Exception) {
                    // The outcome is recorded first, then the exception is rethrown so the reader
                    // still sees it.
                    complete(e)
                    throw e
                }
            }

            override fun close() {
                try {
                    super.close()
                } finally {
                    // The finally block records even if the upstream close throws; after EOF this
                    // call does nothing.
                    complete()
                }
            }
        }.buffer()
    }

    private fun complete(e: Exception? = null) {
        // The first caller wins, and later calls return at once.
        if (!closed.compareAndSet(false, true)) return
        val durationNanos = nanoTime() - startNanos

        if (isCancelled()) {
            recorder.recordCancellation(component, imageUrl, durationNanos)
            return
        }

        if (e != null) {
            recorder.recordFailure(component, imageUrl, durationNanos, e.javaClass.simpleName, statusCode)
            return
        }

        val contentLength = contentLength()
        // Closing before EOF counts as cancellation when the length is unknown or not yet reached,
        // for example 400 of 1000 bytes.
        if (shouldValidateLength && !completed && (contentLength < 0L || bytesRead < contentLength)) {
            recorder.recordCancellation(component, imageUrl, durationNanos)
            return
        }

        // Reached only after EOF, so EOF at 400 of 1000 bytes is recorded as UnexpectedEof.
        if (shouldValidateLength && contentLength >= 0L && bytesRead < contentLength) {
            recorder.recordFailure(component, imageUrl, durationNanos, "UnexpectedEof", statusCode)
            return
        }

        // Without validation, a fully read body is always recorded as an HTTP error.
        if (shouldValidateLength) {
            recorder.recordSuccess(component, imageUrl, statusCode, durationNanos, bytesRead)
        } else {
            recorder.recordHttpError(component, imageUrl, statusCode, durationNanos, bytesRead)
        }
    }

    override fun contentLength(): Long = delegate.contentLength()
    override fun contentType(): MediaType? = delegate.contentType()
    override fun source(): BufferedSource = source
}
