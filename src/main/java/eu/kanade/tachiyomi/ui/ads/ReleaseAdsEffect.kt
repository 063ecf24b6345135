/*
 * Lets a Compose DisposableEffect clear the NativeAdPreloader cache whenever that effect is
 * disposed.
 */
package eu.kanade.tachiyomi.ui.ads

import androidx.compose.runtime.DisposableEffectResult
import eu.kanade.tachiyomi.data.ads.NativeAdPreloader

class ReleaseAdsEffect : DisposableEffectResult {
    override fun dispose() {
        NativeAdPreloader.clearCache()
    }
}
