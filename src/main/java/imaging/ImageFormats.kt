package imaging

import java.io.InputStream

/** Tells an image's format from its first bytes. */
object ImageFormats {
    enum class Format { JPEG, PNG, WEBP, GIF }

    /** The format of the image in [stream], or null when its first bytes match none. */
    fun detect(stream: InputStream): Format? {
        val head = ByteArray(12).let { buf ->
            var n = 0
            while (n < buf.size) {
                val r = stream.read(buf, n, buf.size - n)
                if (r < 0) break
                n += r
            }
            buf.copyOf(n)
        }
        fun at(offset: Int, vararg bytes: Int) =
            head.size >= offset + bytes.size && bytes.indices.all { head[offset + it] == bytes[it].toByte() }
        return when {
            at(0, 0xFF, 0xD8, 0xFF) -> Format.JPEG
            at(0, 0x89, 0x50, 0x4E, 0x47) -> Format.PNG
            at(0, 0x47, 0x49, 0x46, 0x38) -> Format.GIF
            at(0, 0x52, 0x49, 0x46, 0x46) && at(8, 0x57, 0x45, 0x42, 0x50) -> Format.WEBP
            else -> null
        }
    }
}
