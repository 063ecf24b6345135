/*
 * Persists a StartupFeatureConfig and a consecutive-failure counter in a private SharedPreferences
 * file. getConfig returns null until saveConfig has written the has_config flag. Saving a config
 * also resets the failure counter to zero, and every write commits synchronously.
 */
package app.startup

import android.content.Context
import androidx.core.content.edit

class StartupFeatureConfigStore(context: Context) : StartupFeatureConfigSource {
    private val preferences = context.getSharedPreferences("startup_feature_config", Context.MODE_PRIVATE)

    override fun getConsecutiveFailures(): Int {
        // Clamps a negative stored value to 0, so callers never see a count below zero.
        return preferences.getInt("consecutive_failures", 0).coerceAtLeast(0)
    }

    override fun getConfig(): StartupFeatureConfig? {
        if (!preferences.getBoolean("has_config", false)) {
            return null
        }

        return StartupFeatureConfig(
            vipEnabled = preferences.getBoolean("vip_enabled", true),
            checkInEnabled = preferences.getBoolean("check_in_enabled", true),
            rechargeEnabled = preferences.getBoolean("recharge_enabled", true),
            adsEnabled = preferences.getBoolean("ads_enabled", true),
            inviteEnabled = preferences.getBoolean("invite_enabled", true),
        )
    }

    override fun saveConfig(config: StartupFeatureConfig) {
        // One synchronous commit writes the flag, all five switches and the zeroed counter
        // together.
        preferences.edit(commit = true) {
            putBoolean("has_config", true)
            putBoolean("vip_enabled", config.vipEnabled)
            putBoolean("check_in_enabled", config.checkInEnabled)
            putBoolean("recharge_enabled", config.rechargeEnabled)
            putBoolean("ads_enabled", config.adsEnabled)
            putBoolean("invite_enabled", config.inviteEnabled)
            putInt("consecutive_failures", 0)
        }
    }

    override fun setConsecutiveFailures(failures: Int) {
        preferences.edit(commit = true) {
            // Negative input is stored as 0; for example, -3 becomes 0.
            putInt("consecutive_failures", failures.coerceAtLeast(0))
        }
    }
}
