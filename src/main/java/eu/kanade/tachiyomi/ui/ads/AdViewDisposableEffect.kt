/*
 * Lets a Compose DisposableEffect call destroy on its FeedAdController when the effect is
 * disposed.
 */
package eu.kanade.tachiyomi.ui.ads

import androidx.compose.runtime.DisposableEffectResult
import eu.kanade.tachiyomi.data.ads.FeedAdController

class AdViewDisposableEffect(
    private val adController: FeedAdController,
) : DisposableEffectResult {
    override fun dispose() {
        adController.destroy()
    }
}
