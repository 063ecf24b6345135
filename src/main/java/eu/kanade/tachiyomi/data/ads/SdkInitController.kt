/*
 * Runs an ad SDK initialization at most once per controller and publishes its outcome through a
 * state flow. launchInit starts one coroutine and keeps its job for later calls, and awaitReady
 * suspends until that coroutine stores an AdSdkReady value.
 */
package eu.kanade.tachiyomi.data.ads

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class SdkInitController {
    /**
     * Starts as Pending; only the launched coroutine replaces it, with the availability result.
     */
    private val state = MutableStateFlow<AdSdkInitState>(AdSdkInitState.Pending)
    private var job: Job? = null
    private val lock = Any()

    suspend fun awaitReady(): Boolean {
        return state
            .filterIsInstance<AdSdkReady>()
            .first()
            .adSdkAvailable
    }

    fun launchInit(
        scope: CoroutineScope,
        initializeSdk: suspend () -> Boolean,
    ): Job {
        // The lock stops two concurrent callers from both seeing a null job and launching two
        // initializations.
        return synchronized(lock) {
            job ?: scope.launch {
                val available = try {
                    initializeSdk()
                } catch (error: CancellationException) {
                    // Cancellation is rethrown so the coroutine stops rather than recording a
                    // false result.
                    throw error
                } catch (error: Throwable) {
                    AdLogger.logError(
                        AdLogger.AdType.SDK,
                        "Taku SDK initialization failed",
                        error,
                    )
                    false
                }
                state.value = AdSdkReady(available)
            }.also { job = it }
        }
    }
}
