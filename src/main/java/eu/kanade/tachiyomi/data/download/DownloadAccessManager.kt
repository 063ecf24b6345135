package eu.kanade.tachiyomi.data.download

import profile.ProfileRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import uy.kohesive.injekt.api.getOrNull

/** The reader's name for a download action. */
typealias DownloadFeature = DownloadAction

/**
 * Asks the download decider (registered with the download manager) whether the user may use
 * [DownloadFeature]; without one, reading downloads stays closed.
 */
class DownloadAccessManager(private val profile: ProfileRepository = Injekt.get()) {
    fun requestAccess(feature: DownloadFeature): DownloadDecision =
        Injekt.getOrNull<DownloadDecider>()?.decide(feature, profile.state.value?.vip?.isVip == true)
            ?: DownloadDecision.VipRequiredForOfflineReading.instance
}
