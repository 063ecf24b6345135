/*
 * Builds one Coil image loader with a memory cache and a disk cache, and installs it as the
 * process-wide singleton. Requests collected from the internal flow pass a usage gate before
 * loadImage runs them, and each result is folded into an ImageStats value in a state flow. Every
 * ClaimToken claim clears the memory cache. init must run first, because until then loadImage
 * returns before touching stats.
 */
package imagecache

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.decode.DataSource
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okio.Path.Companion.toPath

object ImageCacheManager {
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val statsState = MutableStateFlow(ImageStats())
    private val stats: StateFlow<ImageStats> = statsState.asStateFlow()

    private var strategy: CacheStrategy = CacheStrategy.ADAPTIVE
    private val trimEvents = MutableSharedFlow<LoadRequest>()
    private var pressureJob: Job? = null
    private var appContext: Context? = null
    private var imageLoader: ImageLoader? = null
    private var memoryCache: MemoryCache? = null
    private var diskCache: DiskCache? = null

    fun init(context: Context) {
        appContext = context.applicationContext
        val heap = Runtime.getRuntime().maxMemory() / 1024
        memoryCache = MemoryCache.Builder()
            .maxSizePercent(context, 0.25)
            .build()
        diskCache = DiskCache.Builder()
            .directory(context.cacheDir.resolve("image_cache").absolutePath.toPath())
            .maxSizeBytes(50L * 1024 * 1024)
            .build()
        imageLoader = ImageLoader.Builder(context)
            .memoryCache(memoryCache)
            .diskCache(diskCache)
            .build()
        // The app's image loading (coil's singleton loader) goes through this loader and its caches.
        SingletonImageLoader.setUnsafe(imageLoader!!)
        // Registration requires ClaimToken to be a ComponentCallbacks object. Its claims flow is
        // what startMemoryTrimmer collects.
        context.applicationContext.registerComponentCallbacks(ClaimToken)
        restartPressureMonitor()
        startMemoryTrimmer()
    }

    /**
     * The ImageRequest carries only request.data, so the loader's default options apply.
     */
    private suspend fun loadImage(request: LoadRequest) {
        try {
            val context = appContext ?: return
            val imageRequest = ImageRequest.Builder(context)
                .data(request.data)
                .build()
            val loader = imageLoader ?: return
            val result = loader.execute(imageRequest)
            if (result is SuccessResult) {
                updateStats { old -> updateStatsForResult(result, old) }
            } else {
                updateStats { old -> recordFailure(old) }
            }
        } catch (e: Exception) {
            // Load errors are ignored and leave the stats unchanged
        }
    }

    /**
     * Memory and disk hits raise only cacheHits, and a network load raises both requests and
     * networkLoads. Starting from zero, one disk hit and one network load give cacheHits 1,
     * requests 1, networkLoads 1.
     */
    private fun updateStatsForResult(result: SuccessResult, stats: ImageStats): ImageStats {
        return when (result.dataSource) {
            DataSource.MEMORY_CACHE, DataSource.MEMORY -> stats.copy(cacheHits = stats.cacheHits + 1)
            DataSource.DISK -> stats.copy(cacheHits = stats.cacheHits + 1)
            DataSource.NETWORK -> stats.copy(requests = stats.requests + 1, networkLoads = stats.networkLoads + 1)
            else -> stats
        }
    }

    private fun recordFailure(stats: ImageStats): ImageStats =
        stats.copy(requests = stats.requests + 1)

    private fun restartPressureMonitor() {
        // Cancelling first leaves only one collector on trimEvents after a repeated init.
        pressureJob?.cancel()
        pressureJob = scope.launch {
            trimEvents.collect { req ->
                val usage = StatsHolder.usageFlow().value.usagePercent()
                // Requests are handled one at a time, so a 5-second wait here also holds back
                // every later request.
                if (usage < 70) {
                    loadImage(req); return@collect
                }
                // Under high usage, wait once and load only if usage has dropped
                delay(5_000)
                if (StatsHolder.usageFlow().value.usagePercent() >= 70) return@collect
                loadImage(req)
            }
        }
    }

    private fun startMemoryTrimmer() {
        scope.launch {
            ClaimToken.claims.collect {
                // With 0.5 passed, trimMemory always clears, so each claim empties the memory
                // cache.
                trimMemory(0.5f)
            }
        }
    }

    private fun trimMemory(level: Float) {
        if (level >= 0.5f) memoryCache?.clear()
    }

    private fun updateStats(block: (ImageStats) -> ImageStats) {
        // The block receives the current snapshot, and its result replaces the whole value.
        statsState.value = block(statsState.value)
    }

    fun setCacheStrategy(strategy: CacheStrategy) {
        this.strategy = strategy
    }
}
