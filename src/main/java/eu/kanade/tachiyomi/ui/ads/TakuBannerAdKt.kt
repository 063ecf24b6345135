/*
 * Shows a banner ad by placing a FrameLayout inside an AndroidView and passing it to a
 * BannerAdController. It renders nothing when the ads gate says no or when no Activity can be
 * found from the context. Loading runs in a LaunchedEffect that passes a width based on the screen
 * and a fixed 64 dp height, both converted to pixels. The controller's callback toggles
 * visibility, and the view collapses to zero height until an ad shows. The controller is destroyed
 * when it leaves composition or its keys change.
 */
package eu.kanade.tachiyomi.ui.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.BannerAdController

/**
 * Compose wrapper for Taku SDK banner ads.
 *
 * Position this composable where the banner should appear in the UI.
 *
 * @param modifier Modifier for the ad container.
 */
@Composable
fun AdBanner(
    modifier: Modifier = Modifier,
) {
    val shouldShowAds = rememberShouldShowTakuDisplayAds("banner")
    if (!shouldShowAds) return

    val context = LocalContext.current
    // Returns early when no Activity can be found, since the controller is built from one.
    val activity = remember(context) { context.findActivity() } ?: return
    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current

    // The width never drops below 320 dp; a 300 dp screen still requests 320 dp, which is 640 px
    // at density 2.0.
    val adWidthDp = configuration.screenWidthDp.coerceAtLeast(320)
    val adHeightDp = 64

    val adWidthPx = with(density) { adWidthDp.toFloat().dp.roundToPx() }
    val adHeightPx = with(density) { adHeightDp.toFloat().dp.roundToPx() }

    var bannerVisible by remember { mutableStateOf(false) }

    // The container is kept across recompositions, so the AndroidView factory and the controller
    // share one view; a new Activity creates both again.
    val adContainer = remember(activity) {
        FrameLayout(activity).apply {
            foregroundGravity = Gravity.CENTER
        }
    }

    val controller = remember(activity, adContainer) {
        BannerAdController(activity = activity, container = adContainer)
    }

    AndroidView(
        factory = { adContainer },
        modifier = if (bannerVisible) {
            modifier.fillMaxWidth().height(adHeightDp.dp)
        } else {
            // Zero height keeps the container in the layout while no ad is visible.
            modifier.fillMaxWidth().height(0.dp)
        },
    )

    // The effect restarts when the controller or the size changes, for example when screenWidthDp
    // changes on rotation. The composition's scope is passed, so work launched there lasts until
    // AdBanner leaves composition.
    LaunchedEffect(controller, adWidthDp, adHeightDp, adWidthPx, adHeightPx) {
        controller.load(
            scope = scope,
            codeId = AdConfig.unitId,
            widthPx = adWidthPx,
            heightPx = adHeightPx,
        ) { visible ->
            bannerVisible = visible
        }
    }

    // Because this is keyed on the controller, replacing the controller disposes and destroys the
    // old one.
    DisposableEffect(controller) {
        onDispose {
            controller.destroy()
        }
    }
}

/**
 * Follows baseContext links recursively and stops at the first Activity or at a context that is
 * not a wrapper.
 */
private fun Context.findActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
