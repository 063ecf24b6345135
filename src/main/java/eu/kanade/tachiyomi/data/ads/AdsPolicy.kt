/*
 * Ads show only when the injectable enabled check passes and ads are not permanently disabled.
 */
package eu.kanade.tachiyomi.data.ads

class AdsPolicy(
    private val adsEnabled: () -> Boolean = { AdConfig.isSdkAvailable() },
) {
    fun shouldShowAds(permanentlyDisabled: Boolean): Boolean {
        val enabled = adsEnabled()
        return enabled && !permanentlyDisabled
    }
}
