package eu.kanade.tachiyomi.source.proxy

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import imaging.ImageFormats

/**
 * Rearranges image columns: the image is split into `shuffleKey` vertical columns whose
 * order is reversed and recombined.
 *
 *   columnWidth = width / shuffleKey
 *   for n in 1..shuffleKey:
 *       srcX = width - (columnWidth * n)
 *       destX = columnWidth * (n - 1)
 *       if n == shuffleKey: srcX = 0; width = width - (shuffleKey - 1) * columnWidth
 *       blit(source, srcX, 0, width, height, dest, destX, 0)
 *
 * GIFs, unrecognised formats, images of height 4000 or more and images narrower than
 * `shuffleKey` pixels are returned unchanged.
 */
internal object ImageColumnShuffler {

    fun shuffleColumns(rawBytes: ByteArray, shuffleKey: Int): ByteArray {
        // A zero or negative key leaves the image untouched; key 1 keeps the pixel order but still
        // re-encodes.
        if (shuffleKey < 1) return rawBytes

        val format = ImageFormats.detect(rawBytes.inputStream()) ?: return rawBytes
        if (format == ImageFormats.Format.GIF) return rawBytes

        val sourceBitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size) ?: return rawBytes
        val width = sourceBitmap.width
        val height = sourceBitmap.height
        // Images 4000 pixels or taller are returned unchanged.
        if (width <= 0 || height <= 0 || height >= 4000) {
            sourceBitmap.recycle()
            return rawBytes
        }

        // Example: width 1000, key 3 gives columnWidth 333; n=1 copies x 667 to 0, n=2 copies 334
        // to 333, and n=3 copies the 334-pixel remainder from 0 to 666.
        val columnWidth = width / shuffleKey
        // A width smaller than the key gives a column width of 0.
        if (columnWidth <= 0) {
            sourceBitmap.recycle()
            return rawBytes
        }

        // Two full ARGB int buffers of width × height are held at once, in addition to both
        // bitmaps.
        val sourcePixels = IntArray(width * height)
        val shuffledPixels = IntArray(width * height)
        sourceBitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height)

        repeat(shuffleKey) { index ->
            val n = index + 1
            val isLastColumn = n == shuffleKey
            val (srcX, widthToBlit) = if (isLastColumn) {
                0 to width - (shuffleKey - 1) * columnWidth
            } else {
                width - columnWidth * n to columnWidth
            }
            val destX = columnWidth * (n - 1)
            if (widthToBlit <= 0) return@repeat
            for (row in 0 until height) {
                val rowOffset = row * width
                System.arraycopy(sourcePixels, rowOffset + srcX, shuffledPixels, rowOffset + destX, widthToBlit)
            }
        }

        val outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        outputBitmap.setPixels(shuffledPixels, 0, width, 0, 0, width, height)
        val out = ByteArrayOutputStream()
        val success = when (format) {
            // Output is re-encoded in the detected format; JPEG and WebP are lossy at quality 90,
            // so the bytes never match the input.
            ImageFormats.Format.JPEG -> outputBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            ImageFormats.Format.PNG -> outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            ImageFormats.Format.WEBP -> {
                // WEBP_LOSSY exists only from API 30; older versions fall back to the deprecated
                // WEBP constant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    outputBitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, out)
                } else {
                    @Suppress("DEPRECATION")
                    outputBitmap.compress(Bitmap.CompressFormat.WEBP, 90, out)
                }
            }
            else -> false
        }
        outputBitmap.recycle()
        sourceBitmap.recycle()
        // If compression fails, the original unshuffled bytes are returned.
        return if (success) out.toByteArray() else rawBytes
    }
}
