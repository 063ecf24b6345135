package eu.kanade.tachiyomi.data.ads

import appconfig.ConfigUtils
import app.startup.ProfileStateHolder
import eu.kanade.tachiyomi.data.privalio.PrivalioConfig
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

object AdConfig {

    /**
     * Each getter reads PrivalioConfig on every access, so changes there show up without a restart.
     */
    val appId: String
        get() = PrivalioConfig.scope

    val appSecret: String
        get() = PrivalioConfig.accountPath

    val placement: String
        get() = PrivalioConfig.listPath

    /**
     * SDK 广告开关。
     */
    fun isSdkAvailable(): Boolean = runCatching {
        ConfigUtils.isEnabled(Injekt.get<ProfileStateHolder>().state.value)
    }.getOrDefault(
        false,
    )

    val bannerUnitId: String
        get() = PrivalioConfig.detailPath

    val interstitialPlacementId: String
        get() = PrivalioConfig.searchPath

    val unitId: String
        get() = PrivalioConfig.profilePath

    val nativeUnitId: String
        get() = PrivalioConfig.updatePath
}
