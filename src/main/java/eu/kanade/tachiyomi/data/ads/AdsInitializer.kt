package eu.kanade.tachiyomi.data.ads

import android.app.Activity

/** Placeholder until the ads issue lands: the ad SDK start is the ads issue's. */
object AdsInitializer {
    suspend fun initialize(activity: Activity) = Unit
}
