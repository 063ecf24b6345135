/*
 * Chooses the host used for relative image paths from a fetched catalog of HTTPS routes, ranking
 * hosts by probe latency when the catalog gives a probe path. refreshRoutes runs under a mutex and
 * saves each new snapshot to storage before publishing it in a volatile field, which currentRoute
 * and resolveImageUrl read without locking. The cache starts from whatever storage held at
 * construction.
 */
package app.alrevan

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class RouteCache(
    private val fetchRoutes: suspend () -> AppAlreVanDto,
    private val benchmark: suspend (String, String) -> Long?,
    private val storage: RouteStorage,
    private val nowMillis: () -> Long = System::currentTimeMillis
) {
    private val mutex = Mutex()
    /**
     * Written only inside the mutex; volatile so lock-free readers on other threads see the latest
     * snapshot.
     */
    @Volatile
    private var cachedSnapshot: ImageRouteSnapshot? = storage.read()

    /**
     * Falls back to the first catalog route when no selection exists.
     */
    fun currentRoute(): String? = cachedSnapshot?.selectedRoute ?: cachedSnapshot?.routes?.firstOrNull()

    suspend fun refreshRoutes(forceBenchmark: Boolean = false) {
        mutex.withLock {
            val previous = cachedSnapshot
            val now = nowMillis()
            // A failed fetch leaves the cached snapshot untouched.
            val dto = runCatching { fetchRoutes() }.getOrNull() ?: return
            // A trailing-slash variant collapses into the same entry, and non-HTTPS routes are
            // dropped.
            val routes = dto.routes.map { it.trimEnd('/') }.filter { it.startsWith("https://") }.distinct()
            val probePath = dto.probePath?.takeIf { it.startsWith("/") }
            if (routes.isEmpty()) return

            val catalogUnchanged = previous?.routes == routes
            // A snapshot saved with lastBenchmarkedAtMillis 0 always counts as expired, so
            // refreshes keep passing this check.
            val benchmarkExpired =
                previous?.selectedRoute == null ||
                    now - previous.lastBenchmarkedAtMillis >= REFRESH_WINDOW_MILLIS
            if (!forceBenchmark && catalogUnchanged && !benchmarkExpired) {
                // Only rewrites a stored snapshot whose refresh interval differs from the
                // constant.
                if (previous != null && previous.refreshAfterSeconds != REFRESH_AFTER_SECONDS) {
                    previous.copy(refreshAfterSeconds = REFRESH_AFTER_SECONDS).also {
                        storage.save(it)
                        cachedSnapshot = it
                    }
                }
                return
            }

            // Keep the previous snapshot only if its selected route is still offered
            val preserved = previous?.takeIf { it.selectedRoute != null && routes.contains(it.selectedRoute) }
            if (probePath == null) {
                val oldRanks = preserved?.rankedRoutes.orEmpty()
                // Keeps the old order for routes still offered and appends new ones: old [B, A, C]
                // with catalog [A, B, D] gives [B, A, D].
                val ranked = (oldRanks.filter(routes::contains) + routes).distinct()
                ImageRouteSnapshot(
                    routes = routes,
                    rankedRoutes = ranked,
                    selectedRoute = preserved?.selectedRoute ?: routes.first(),
                    lastBenchmarkedAtMillis = 0L,
                    refreshAfterSeconds = REFRESH_AFTER_SECONDS
                ).also {
                    storage.save(it)
                    cachedSnapshot = it
                }
                return
            }

            // Publishes the catalog order first so readers have a valid route while probes run.
            if (preserved == null) {
                ImageRouteSnapshot(
                    routes = routes,
                    rankedRoutes = routes,
                    selectedRoute = routes.first(),
                    lastBenchmarkedAtMillis = now,
                    refreshAfterSeconds = REFRESH_AFTER_SECONDS
                ).also {
                    storage.save(it)
                    cachedSnapshot = it
                }
            }

            val ranked = benchmarkRoutes(routes, probePath)
            // If every probe fails but a preserved selection exists, that snapshot stays as it
            // was.
            if (ranked.isNotEmpty() || preserved == null) {
                val finalRanked = ranked.ifEmpty { routes }
                ImageRouteSnapshot(
                    routes = routes,
                    rankedRoutes = finalRanked,
                    selectedRoute = finalRanked.first(),
                    lastBenchmarkedAtMillis = now,
                    refreshAfterSeconds = REFRESH_AFTER_SECONDS
                ).also {
                    storage.save(it)
                    cachedSnapshot = it
                }
            }
        }
    }

    /**
     * Probes run concurrently; routes with a null latency are dropped, and the stable sort keeps
     * catalog order on ties: A=120, B=null, C=40 gives [C, A].
     */
    private suspend fun benchmarkRoutes(routes: List<String>, probePath: String): List<String> = coroutineScope {
        routes.map { route -> async { route to benchmark(route, probePath) } }
            .awaitAll()
            .mapNotNull { (route, latency) -> latency?.let { route to it } }
            .sortedBy { it.second }
            .map { it.first }
    }

    /**
     * Absolute URLs and calls made before any route is known return the input unchanged.
     */
    fun resolveImageUrl(image: String): String {
        if (!image.startsWith("/")) return image
        val route = currentRoute() ?: return image
        return route.trimEnd('/') + image
    }

    private companion object {
        /**
         * Both constants describe the same 14,400-second span, in milliseconds and in seconds.
         */
        const val REFRESH_WINDOW_MILLIS = 14_400_000L
        const val REFRESH_AFTER_SECONDS = 14400
    }
}
