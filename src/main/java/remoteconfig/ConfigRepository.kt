package remoteconfig

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The app's feature switches from the backend; empty until they are loaded. */
class ConfigRepository {
    val state: StateFlow<ConfigState> = MutableStateFlow(ConfigState())
}

data class ConfigState(val config: AppConfig? = null)

data class AppConfig(
    val isEnabled: Boolean,
    val isVipEnabled: Boolean,
    val isCheckInEnabled: Boolean,
    val isInviteEnabled: Boolean,
)

fun ConfigState.toAppConfig(): AppConfig? = config
