package app.startup

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The startup feature flags: the saved ones (or all enabled) at once, then the server's when they
 * arrive. Loading starts when the holder is created.
 */
class ProfileStateHolder(
    private val loadConfig: suspend () -> StartupFeatureConfig,
    private val storage: StartupFeatureConfigSource,
) {
    private val mutableState = MutableStateFlow(storage.getConfig() ?: StartupFeatureConfig())
    val state: StateFlow<StartupFeatureConfig> = mutableState.asStateFlow()

    init {
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch { refresh() }
    }

    suspend fun refresh() {
        val config = try {
            loadConfig()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            storage.setConsecutiveFailures(storage.getConsecutiveFailures() + 1)
            return
        }
        storage.saveConfig(config)
        mutableState.value = config
    }
}
