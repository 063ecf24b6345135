package eu.kanade.tachiyomi.data.ads

import android.app.Activity

/** Placeholder until the ads issue lands: shows no ad. */
class AdsManager {
    suspend fun show(activity: Activity, unitId: String) = Unit
}
