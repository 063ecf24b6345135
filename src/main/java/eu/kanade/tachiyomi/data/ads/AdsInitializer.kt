package eu.kanade.tachiyomi.data.ads

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Starts the ad SDK for the whole process and registers the app-open ads; later calls join the
 * first start.
 */
object AdsInitializer {
    fun initialize(context: Context) {
        TakuSdkManager.launchInit(ProcessLifecycleOwner.get().lifecycleScope, context)
        Injekt.get<AppOpenAdManager>().register()
    }
}
