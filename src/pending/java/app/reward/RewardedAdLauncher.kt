package app.reward

import android.app.Activity
import app.startup.StartupFeatureConfig
import eu.kanade.tachiyomi.data.ads.AdPlacements
import eu.kanade.tachiyomi.data.ads.AdRequest
import eu.kanade.tachiyomi.data.ads.RewardedAdPlayer
import eu.kanade.tachiyomi.data.user.UserPreferences
import kotlinx.coroutines.coroutineScope

class RewardedAdLauncher(
    private val benefitRepository: BenefitRepository,
    private val rewardedAdPlayer: RewardedAdPlayer,
    private val preferences: UserPreferences,
    private val rewardName: String,
    private val featureConfig: () -> StartupFeatureConfig?,
) {
    suspend fun showRewardedAd(activity: Activity): Result<Unit> = coroutineScope {
        val config = featureConfig()
        // A missing config or either flag turned off skips the ad and reports success.
        if (config == null || !config.isInviteEnabled || !config.isVipEnabled) {
            return@coroutineScope Result.success(Unit)
        }
        // A session failure returns at once, so no ad is played without a session.
        val session = benefitRepository.startAdSession().getOrElse { return@coroutineScope Result.failure(it) }
        rewardedAdPlayer.play(
            activity,
            AdRequest(
                placement = AdPlacements.reward(),
                attemptId = AttemptIdUtils.resolveAttemptId(preferences),
                adSessionToken = session.sessionId,
                rewardName = rewardName,
                rewardCount = 1,
            ),
        )
        // The claim reuses the ad's session id. map drops the value and keeps only success or
        // failure.
        benefitRepository.claimReward(session.sessionId).map { }
    }
}
