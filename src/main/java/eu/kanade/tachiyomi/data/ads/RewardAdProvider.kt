package eu.kanade.tachiyomi.data.ads

import android.app.Activity

interface RewardAdProvider {
    /**
     * Kotlin suspend signatures: the result arrives through the Continuation, and the Object
     * return may be the suspension marker.
     */
    suspend fun showInterstitial(activity: Activity, request: RewardedAdRequest): Result<Unit>

    suspend fun showInterstitialById(activity: Activity, placement: String)
}
