/*
 * Serializable record of image routes, their ranking, the selected route and benchmark timing.
 */
package app.remote.config

import kotlinx.serialization.Serializable

@Serializable
data class ImageRouteSnapshot(
    val routes: List<String>,
    val rankedRoutes: List<String>,
    val selectedRoute: String?,
    val lastBenchmarkedAtMillis: Long,
    val refreshAfterSeconds: Int,
)
