package eu.kanade.tachiyomi.data.ads

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope

/**
 * Starts the ad SDK for the whole process; later calls join the first start.
 */
object AdsInitializer {
    fun initialize(context: Context) {
        TakuSdkManager.launchInit(ProcessLifecycleOwner.get().lifecycleScope, context)
    }
}
