/*
 * Reads feature switches from a ClaimToken; only an EdgeSerializer can supply a config, and any
 * token without one reads every switch as false.
 */
package app.startup

internal val ClaimToken.startupFeatureConfig: StartupFeatureConfig?
    get() = (this as? ClaimToken.EdgeSerializer)?.getConfig()

internal val ClaimToken.isVipEnabled: Boolean
    get() = startupFeatureConfig?.vipEnabled ?: false

internal val ClaimToken.isAdsEnabled: Boolean
    get() = startupFeatureConfig?.adsEnabled ?: false

internal val ClaimToken.isInviteEnabled: Boolean
    get() = startupFeatureConfig?.inviteEnabled ?: false
