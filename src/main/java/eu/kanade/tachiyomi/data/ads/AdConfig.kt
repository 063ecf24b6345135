/*
 * Maps each ad unit id onto a differently named PrivalioConfig field (reward to channelId, banner
 * to subChannelId, interstitial to partnerId, and so on) and decides from profile state whether
 * the ad SDK is switched on.
 */
package eu.kanade.tachiyomi.data.ads

import app.startup.ProfileStateHolder
import eu.kanade.tachiyomi.data.privalio.PrivalioConfig
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object AdConfig {

    /**
     * Each getter reads PrivalioConfig on every access, so changes there show up without a restart.
     */
    val appId: String
        get() = PrivalioConfig.instance.appId

    val appSecret: String
        get() = PrivalioConfig.instance.appSecret

    val rewardUnitId: String
        get() = PrivalioConfig.instance.channelId

    /**
     * SDK 广告开关。
     */
    fun isSdkAvailable(): Boolean = runCatching {
        // If resolving ProfileStateHolder or reading its state throws, the result is false, so ads
        // stay off.
        Injekt.get<ProfileStateHolder>().state.value.adsEnabled
    }.getOrDefault(
        false,
    )

    val bannerUnitId: String
        get() = PrivalioConfig.instance.subChannelId

    val interstitialPlacementId: String
        get() = PrivalioConfig.instance.partnerId

    val unitId: String
        get() = PrivalioConfig.instance.merchantId

    val nativeUnitId: String
        get() = PrivalioConfig.instance.productId

    /**
     * Splash ads share the native unit id.
     */
    fun splashAdUnitId(): String = nativeUnitId
}
