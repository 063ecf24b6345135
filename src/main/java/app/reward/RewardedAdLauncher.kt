/*
 * Runs one rewarded-ad cycle behind a feature-flag gate: it opens a session, shows the ad tagged
 * with that session's id, then claims the reward for the same id, so the steps must run in this
 * order.
 */
package app.reward

import android.app.Activity
import app.startup.StartupFeatureConfig
import app.startup.isInviteEnabled
import app.startup.isVipEnabled
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.ads.RewardedAdRequest
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.coroutineScope

class RewardedAdLauncher(
    private val benefitRepository: BenefitRepository,
    private val rewardedAdPlayer: RewardAdProvider,
    private val preferences: UserSessionStore,
    private val rewardName: String,
    private val featureConfig: () -> StartupFeatureConfig?,
) {
    suspend fun showRewardedAd(activity: Activity): Result<Unit> = coroutineScope {
        val config = featureConfig()
        // A null config or either flag off skips the ad, yet still returns success.
        if (config == null || !config.isInviteEnabled || !config.isVipEnabled) {
            return@coroutineScope Result.success(Unit)
        }
        // If the session cannot start, that failure is returned and no ad is shown.
        val session = benefitRepository.startAdSession().getOrElse { return@coroutineScope Result.failure(it) }
        rewardedAdPlayer.showInterstitial(
            activity,
            RewardedAdRequest(
                codeId = AdConfig.rewardUnitId,
                userId = AttemptIdUtils.resolveAttemptId(preferences),
                mediaExtra = session.adSessionId,
                rewardName = rewardName,
                rewardAmount = 1,
                loadTimeoutSeconds = session.loadTimeoutSeconds,
            ),
        )
        // The claim result's value is dropped, keeping only its success or failure.
        benefitRepository.claimReward(session.adSessionId).map { }
    }
}
