package imagecache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** Counts of the loads: requests that went past the caches, cache hits, network loads. */
data class ImageStats(
    val requests: Int = 0,
    val cacheHits: Int = 0,
    val networkLoads: Int = 0,
)

enum class CacheStrategy { ADAPTIVE }

/** One queued load: [data] is what the image request loads (a URL, a file, …). */
data class LoadRequest(val data: Any?)

/** The system's memory-pressure calls (trim, low memory), as a flow of their levels. */
internal object ClaimToken : ComponentCallbacks2 {
    private val flow = MutableSharedFlow<Int>(extraBufferCapacity = 16)
    val claims: SharedFlow<Int> = flow

    override fun onTrimMemory(level: Int) {
        flow.tryEmit(level)
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        flow.tryEmit(ComponentCallbacks2.TRIM_MEMORY_COMPLETE)
    }

    override fun onConfigurationChanged(newConfig: Configuration) = Unit
}

/** The heap in use, read afresh each time the flow is asked for. */
internal object StatsHolder {
    private val usage = MutableStateFlow(MemoryUsage())

    fun usageFlow(): StateFlow<MemoryUsage> = usage.also { it.value = MemoryUsage() }
}

internal data class MemoryUsage(
    val used: Long = Runtime.getRuntime().run { totalMemory() - freeMemory() },
    val max: Long = Runtime.getRuntime().maxMemory(),
) {
    fun usagePercent(): Int = (used * 100 / max).toInt()
}
