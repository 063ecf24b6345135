/*
 * Connects the ad SDK to app startup. launchInit hands initializeSdk to a shared
 * SdkInitController, so the work runs once, and awaitSdkReady suspends until that run records
 * whether the SDK is usable. initializeSdk checks credentials, waits for the SDK's init listener
 * through runWithTimeout, and calls start only on success. Every failure path returns false
 * instead of throwing, except cancellation.
 */
package eu.kanade.tachiyomi.data.ads

import android.content.Context
import com.anythink.core.api.ATSDK
import com.anythink.core.api.ATSDKInitListener
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

object TakuSdkManager {
    private const val SDK_VERSION = "5.25.0"
    private val controller = SdkInitController()

    suspend fun awaitSdkReady(): Boolean {
        // When AdConfig reports the SDK unavailable, this returns false at once without reading
        // the controller's state.
        if (!AdConfig.isSdkAvailable()) {
            AdLogger.logInfo("sdk wait skipped: ads disabled or startup config pending")
            return false
        }
        return controller.awaitReady()
    }

    suspend fun initializeSdk(context: Context): Boolean {
        return try {
            if (AdConfig.appId.isBlank() || AdConfig.appSecret.isBlank()) {
                AdLogger.logError(AdLogger.AdType.SDK, "Taku SDK requires an App ID and App Key")
                return false
            }
            AdLogger.logInfo("sdk init appId=${AdConfig.appId} version=$SDK_VERSION debug=false")
            ATSDK.setNetworkLogDebug(false)
            // With the default 30-second timeout, a listener that never calls back yields false
            // after 30 seconds.
            val initialized = runWithTimeout { onSuccess, onFailure ->
                initAtSdk(context, onSuccess, onFailure)
            }
            if (initialized) {
                ATSDK.start()
                AdLogger.logInfo("sdk start requested")
            } else {
                AdLogger.logError(AdLogger.AdType.SDK, "Taku SDK startup failed or timed out")
            }
            initialized
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            AdLogger.logError(
                AdLogger.AdType.SDK,
                "Taku SDK initialization failed",
                error,
            )
            false
        }
    }

    private fun initAtSdk(context: Context, onSuccess: () -> Unit, onFailure: (Int, String) -> Unit) {
        ATSDK.init(
            context,
            AdConfig.appId,
            AdConfig.appSecret,
            null,
            object : ATSDKInitListener {
                override fun onSuccess() {
                    AdLogger.logInfo("sdk init success")
                    onSuccess()
                }

                override fun onFail(message: String) {
                    AdLogger.logError(AdLogger.AdType.SDK, "Taku SDK initialization failed: $message")
                    // The listener supplies no numeric code, so -1 is passed; runWithTimeout
                    // ignores both arguments.
                    onFailure(-1, message)
                }
            },
        )
    }

    fun launchInit(scope: CoroutineScope, context: Context): Job {
        // The coroutine captures the application context rather than the caller's context.
        val applicationContext = context.applicationContext
        return controller.launchInit(scope) { initializeSdk(applicationContext) }
    }
}
