package config

import app.startup.StartupFeatureConfig

/**
 * The startup switches as the VIP and invite screens read them: VIP sales, recharge and invite.
 * Each defaults to enabled, as [StartupFeatureConfig] does.
 */
data class ConfigSnapshot(
    val isEnabled: Boolean = true,
    val isAvailable: Boolean = true,
    val isInviteEnabled: Boolean = true,
)

fun toProfileSnapshot(config: StartupFeatureConfig): ConfigSnapshot =
    ConfigSnapshot(config.vipEnabled, config.rechargeEnabled, config.inviteEnabled)
