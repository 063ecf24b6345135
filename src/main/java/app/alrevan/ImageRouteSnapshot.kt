/*
 * Persisted routing state: the route catalog, its latency ranking and the chosen host.
 */
package app.alrevan

internal data class ImageRouteSnapshot(
    val routes: List<String>,
    val rankedRoutes: List<String>,
    val selectedRoute: String?,
    val lastBenchmarkedAtMillis: Long,
    val refreshAfterSeconds: Int
)
