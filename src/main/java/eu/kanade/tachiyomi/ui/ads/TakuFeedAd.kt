/*
 * Composables that decide whether display ads may show, warm NativeAdPreloader ahead of time, and
 * host one feed ad in a Compose layout. rememberShouldShowTakuDisplayAds gives the default
 * eligibility for both other composables. Each of them stops early when ads are disallowed or no
 * Activity is found, then sizes the ad from the screen width and a fixed 340 dp. TakuFeedAd keeps
 * its row collapsed until the controller reports the ad visible.
 */
package eu.kanade.tachiyomi.ui.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.AdsPolicy
import eu.kanade.tachiyomi.data.ads.FeedAdController
import eu.kanade.tachiyomi.data.ads.NativeAdPreloader
import eu.kanade.tachiyomi.data.ads.AdLogger
import eu.kanade.tachiyomi.data.user.UserSessionStore
import app.startup.ProfileStateHolder
import eu.kanade.tachiyomi.data.user.CommunitySessionCache
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun PreloadTakuFeedAds(
    shouldShow: Boolean = rememberShouldShowTakuDisplayAds(),
) {
    if (!shouldShow) return
    val context = LocalContext.current
    // Remembered per context so the wrapper chain is walked once, not on every recomposition.
    val activity = remember(context) { context.findActivity() }
    if (activity == null) return

    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Screen width in pixels, e.g. 392 dp at density 2.75 gives 1078 px.
    val feedWidthPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    // 340 dp at density 2.75 is 935 px; this value is passed as the height limit.
    val mediaWidthPx = with(density) { 340.dp.roundToPx() }

    // Preloading restarts when the activity or either size changes, as after rotation; shouldShow
    // is always true here because of the early return.
    LaunchedEffect(activity, feedWidthPx, mediaWidthPx, shouldShow) {
        NativeAdPreloader.preloadAds(
            scope = scope,
            activity = activity,
            codeId = AdConfig.rewardUnitId,
            enabled = shouldShow,
            widthPx = feedWidthPx,
            heightPx = mediaWidthPx,
        )
    }
    // Disposing on leave or on a key change clears the preloaded cache.
    DisposableEffect(activity, feedWidthPx, mediaWidthPx) {
        ReleaseAdsEffect()
    }
}

@Composable
fun TakuFeedAd(
    modifier: Modifier = Modifier,
    showAds: Boolean = rememberShouldShowTakuDisplayAds(),
) {
    if (!showAds) return
    val context = LocalContext.current
    val activity = remember(context) { context.findActivity() }
    if (activity == null) return

    val scope = rememberCoroutineScope()
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    val feedWidthPx = with(density) { configuration.screenWidthDp.dp.roundToPx() }
    val mediaWidthPx = with(density) { 340.dp.roundToPx() }

    val showAdState = remember { mutableStateOf(false) }
    // The same FrameLayout is kept across recompositions for one activity and handed to both the
    // controller and AndroidView.
    val adContainer = remember(activity) {
        FrameLayout(activity).apply {
            foregroundGravity = Gravity.CENTER
        }
    }
    // A new controller for a new activity or container; the DisposableEffect keyed on it destroys
    // the previous one.
    val adController = remember(activity, adContainer) {
        FeedAdController(
            activity = activity,
            container = adContainer,
        )
    }

    // Before the ad reports visible, the row has zero height so the feed shows no gap; once
    // visible it wraps content with 8 dp vertical padding.
    val contentModifier = if (showAdState.value) {
        modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 8.dp)
    } else {
        modifier
            .fillMaxWidth()
            .height(0.dp)
    }

    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (showAdState.value) {
            Surface(
                tonalElevation = 0.dp,
                shadowElevation = 0.dp,
                color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.45f),
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            ) {
            }
        }
        // Stays composed while collapsed, so the container is already attached when the controller
        // fills it.
        AndroidView(
            factory = { adContainer },
            modifier = Modifier.fillMaxWidth(),
        )
    }

    // onVisibleChanged drives showAdState, which switches the modifier above; allowed is always
    // true here.
    LaunchedEffect(adController, feedWidthPx, mediaWidthPx) {
        adController.load(
            scope = scope,
            codeId = AdConfig.rewardUnitId,
            allowed = showAds,
            maxWidth = feedWidthPx,
            maxHeight = mediaWidthPx,
            onVisibleChanged = { showAdState.value = it },
        )
    }
    DisposableEffect(adController) {
        AdViewDisposableEffect(adController)
    }
}

@Composable
fun rememberShouldShowTakuDisplayAds(placement: String = "feed"): Boolean {
    // Remembered so each dependency is fetched from Injekt only once per composition.
    val adsPolicy = remember { Injekt.get<AdsPolicy>() }
    val profileStateHolder = remember { Injekt.get<ProfileStateHolder>() }
    val configState by profileStateHolder.state.collectAsState()
    val userSessionStore = remember { Injekt.get<UserSessionStore>() }
    // Remembering the flow keeps collectAsState from resubscribing on recomposition; getAuthState
    // supplies the value until the flow emits.
    val userFlow = remember(userSessionStore) { userSessionStore.observeUser() }
    val userProfile by userFlow.collectAsState(initial = userSessionStore.getAuthState())

    // Falls back to the session's stored profile when the observed user is not VIP
    val isVip = (userProfile as? CommunitySessionCache)?.isVip == true ||
        userSessionStore.getUserProfile()?.isVip() == true

    val shouldShow = adsPolicy.shouldShowAds(isVip)
    // Logs only when a key changes, not on every recomposition; adsEnabled is logged but plays no
    // part in the decision.
    LaunchedEffect(placement, configState, isVip, shouldShow) {
        AdLogger.logInfo("$placement eligibility allowed=$shouldShow adsEnabled=${configState.adsEnabled} vip=$isVip")
    }
    return shouldShow
}

/**
 * Unwraps ContextWrapper layers through baseContext until an Activity appears; returns null when
 * it reaches a context that is neither.
 */
private fun Context.findActivity(): Activity? {
    var context = this
    while (context !is Activity) {
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
    return context
}
