/*
 * Shows one rewarded video ad per request on the main thread, after three checks pass: ads are
 * enabled, the placement is non-blank with a ready SDK, and no other reward is in progress. A
 * Mutex taken with tryLock enforces the single-ad rule. Each call builds a fresh ad object and
 * hands it to RewardAdHelper, whose result is reduced to Result<Unit>.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import messages.StringKeys
import com.anythink.core.api.ATAdCreateConfig
import com.anythink.rewardvideo.api.ATRewardVideoAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import i18n.StringResolver

/**
 * Rewarded ad service.
 *
 * Placements are not preloaded; each reward is shown through [showInterstitial],
 * and only one rewarded ad may be active at a time.
 */
class RewardAdManager : RewardAdProvider {

    /**
     * Held for the whole time an ad is shown; because tryLock is used, a second caller fails at
     * once instead of waiting.
     */
    private val lock = Mutex()

    override suspend fun showInterstitial(
        activity: Activity,
        request: RewardedAdRequest,
    ): Result<Unit> = withContext(Dispatchers.Main.immediate) {
        AdLogger.logInfo(
            "reward show requested placement=${request.codeId} " +
                "hasUser=${request.userId.isNotBlank()} hasSession=${request.mediaExtra.isNotBlank()}",
        )
        if (!AdConfig.isSdkAvailable()) {
            AdLogger.logInfo("reward skipped: ads disabled or startup config pending")
            return@withContext Result.failure(IllegalStateException(
                StringResolver.resolve(activity, StringKeys.adsDisabled),
            ))
        }

        // awaitSdkReady is only called when the placement is non-blank, since the ||
        // short-circuits.
        if (request.codeId.isBlank() || !TakuSdkManager.awaitSdkReady()) {
            AdLogger.logError(AdLogger.AdType.REWARDED, "reward skipped: empty placement or SDK unavailable")
            return@withContext Result.failure(IllegalStateException(
                StringResolver.resolve(activity, StringKeys.adUnavailable),
            ))
        }

        if (!lock.tryLock()) {
            AdLogger.logInfo("reward skipped: another reward is active")
            return@withContext Result.failure(IllegalStateException("A rewarded ad is already showing"))
        }

        try {
            val ad = ATRewardVideoAd(
                activity,
                request.codeId,
                ATAdCreateConfig.Builder().setMultiton(true).build(),
            )
            return@withContext RewardAdHelper.showRewardedAd(
                ad = ad,
                activity = activity,
                request = request,
            ).map { }
        } catch (e: CancellationException) {
            // Rethrowing lets the caller's coroutine cancellation propagate instead of becoming a
            // failed Result; the finally block still releases the lock.
            AdLogger.logInfo("reward request cancelled")
            throw e
        } catch (e: Exception) {
            AdLogger.logError(AdLogger.AdType.REWARDED, "reward request failed", e)
            Result.failure(e)
        } finally {
            // Runs on success, failure and cancellation alike, so a later request can acquire the
            // lock again.
            lock.unlock()
        }
    }

    /**
     * Preloading is deferred; this only logs the request.
     */
    override suspend fun showInterstitialById(activity: Activity, placement: String) {
        AdLogger.logInfo("reward preload deferred: waiting for server session")
    }
}
