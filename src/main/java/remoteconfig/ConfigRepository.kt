package remoteconfig

import app.startup.ProfileStateHolder
import app.startup.StartupFeatureConfig
import kotlinx.coroutines.flow.StateFlow

/** The app's feature switches from the backend: the startup flags that [ProfileStateHolder] loads. */
class ConfigRepository(holder: ProfileStateHolder) {
    val state: StateFlow<StartupFeatureConfig> = holder.state
}

data class AppConfig(
    val isEnabled: Boolean,
    val isVipEnabled: Boolean,
    val isCheckInEnabled: Boolean,
    val isInviteEnabled: Boolean,
)

/** [AppConfig.isEnabled] is the recharge switch: VIP can be bought, downloads unlocked. */
fun StartupFeatureConfig.toAppConfig(): AppConfig? = AppConfig(
    isEnabled = rechargeEnabled,
    isVipEnabled = vipEnabled,
    isCheckInEnabled = checkInEnabled,
    isInviteEnabled = inviteEnabled,
)
