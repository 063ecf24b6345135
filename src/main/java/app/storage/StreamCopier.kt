/*
 * Copies every byte from an Okio source into an output stream, then closes both.
 */
package app.storage

import java.io.OutputStream
import okio.BufferedSource
import okio.buffer
import okio.sink

fun BufferedSource.copyStream(stream: OutputStream) {
    use { source ->
        stream.sink().buffer().use { sink ->
            sink.writeAll(source)
            sink.flush()
        }
    }
}
