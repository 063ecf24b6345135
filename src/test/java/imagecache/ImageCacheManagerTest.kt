/*
 * Checks that ImageCacheManager.init gives Coil's singleton loader a disk cache under the cache
 * directory, and a memory cache that a low-memory trim call empties.
 */
package imagecache

import android.app.Application
import android.content.ComponentCallbacks2
import android.graphics.Canvas
import androidx.test.core.app.ApplicationProvider
import coil3.Image
import coil3.SingletonImageLoader
import coil3.memory.MemoryCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageCacheManagerTest {
    /**
     * An Image that draws nothing and reports a size the test chooses, so memory-cache accounting
     * gives exact numbers.
     */
    private class Pixels(override val size: Long) : Image {
        override val width = 10
        override val height = 10
        override val shareable = true
        override fun draw(canvas: Canvas) = Unit
    }

    @Test
    fun theAppsImageLoaderUsesTheCachesAndMemoryPressureEmptiesTheMemoryCache() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ImageCacheManager.init(app)

        val loader = SingletonImageLoader.get(app)
        assertEquals(File(app.cacheDir, "image_cache").absolutePath, loader.diskCache!!.directory.toString())
        // 50 MiB, that is 52,428,800 bytes.
        assertEquals(50L * 1024 * 1024, loader.diskCache!!.maxSize)
        val memory = loader.memoryCache!!
        memory[MemoryCache.Key("cover")] = MemoryCache.Value(Pixels(1000))
        assertEquals(1000L, memory.size)

        // The trimmer listens from a background coroutine: the call repeats until it is heard.
        repeat(100) {
            // Sends the trim only while entries remain, for at most 100 tries 20 ms apart.
            if (memory.size > 0) {
                app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW)
                Thread.sleep(20)
            }
        }
        assertEquals(0L, memory.size)
    }
}
