/*
 * STAND-IN until the ads issue (12) brings the first-commit TakuFeedAd.kt into the build: the
 * community feed's native ad slot compiles against these three calls. At the merge the ads
 * branch's file replaces this one.
 */
package eu.kanade.tachiyomi.ui.ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PreloadTakuFeedAds(shouldShow: Boolean = rememberShouldShowTakuDisplayAds()) = Unit

@Composable
fun TakuFeedAd(modifier: Modifier = Modifier, showAds: Boolean = rememberShouldShowTakuDisplayAds()) = Unit

@Composable
fun rememberShouldShowTakuDisplayAds(placement: String = "feed"): Boolean = false
