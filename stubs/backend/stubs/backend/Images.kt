package stubs.backend

import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Makes the stand-in's images: a solid field with digits drawn as seven segments (no fonts needed). */
object Images {
    // Segments a, b, c, d, e, f, g of each digit, one bit each.
    private val DIGITS = intArrayOf(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F)

    fun png(width: Int, height: Int, background: Int, ink: Int, digits: String): ByteArray {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(background)
        g.fillRect(0, 0, width, height)
        g.color = java.awt.Color(ink)
        val h = height / 2
        val w = h / 2
        var x = (width - digits.length * (w + w / 2)) / 2
        for (c in digits) {
            if (c.isDigit()) drawDigit(g, DIGITS[c - '0'], x, (height - h) / 2, w, h)
            x += w + w / 2
        }
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun drawDigit(g: Graphics2D, bits: Int, x: Int, y: Int, w: Int, h: Int) {
        val t = maxOf(2, h / 8)
        val half = h / 2
        val segments = listOf(
            intArrayOf(x, y, w, t), intArrayOf(x + w - t, y, t, half), intArrayOf(x + w - t, y + half, t, half),
            intArrayOf(x, y + h - t, w, t), intArrayOf(x, y + half, t, half), intArrayOf(x, y, t, half),
            intArrayOf(x, y + half - t / 2, w, t),
        )
        segments.forEachIndexed { i, s -> if (bits shr i and 1 == 1) g.fillRect(s[0], s[1], s[2], s[3]) }
    }
}
