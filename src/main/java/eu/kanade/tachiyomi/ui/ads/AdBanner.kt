package eu.kanade.tachiyomi.ui.ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Placeholder until the ads issue lands (the banner is its TakuBannerAd). */
@Composable
fun AdBanner(modifier: Modifier = Modifier) = Unit
