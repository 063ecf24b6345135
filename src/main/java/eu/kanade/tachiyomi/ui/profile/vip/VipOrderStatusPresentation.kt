/*
 * Display data for an order status; the colors are composable lambdas, read during composition
 * rather than when the object is built.
 */
package eu.kanade.tachiyomi.ui.profile.vip

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class VipOrderStatusPresentation(
    val icon: ImageVector,
    val title: String,
    val message: String,
    val containerColor: @Composable () -> Color,
    val contentColor: @Composable () -> Color,
)
