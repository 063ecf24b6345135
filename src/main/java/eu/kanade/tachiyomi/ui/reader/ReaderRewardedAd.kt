package eu.kanade.tachiyomi.ui.reader

import android.app.Activity
import app.dto.AdSessionCompleteRequestDto
import app.dto.AdSessionStartRequestDto
import app.dto.BenefitApi
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.ads.RewardedAdRequest
import eu.kanade.tachiyomi.data.user.UserSessionStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The reader's "watch ad": a reading ad session on the server, the rewarded ad, then the session's
 * outcome, which lets the chapter through. Seam: the benefits' `app.reward.RewardedAdLauncher`
 * (still pending) does the same through its own player; the reader can hand on to it once it is built.
 */
class ReaderRewardedAd(
    private val api: BenefitApi = Injekt.get(),
    private val ads: RewardAdProvider = Injekt.get(),
    private val session: UserSessionStore = Injekt.get(),
) {
    suspend fun showRewardedAd(activity: Activity): Result<Unit> = runCatching {
        val start = api.startAdSession(AdSessionStartRequestDto("reading_reward"))
        val ad = start.data?.takeIf { start.success } ?: error(start.message ?: start.errorCode.orEmpty())
        val shown = ads.showInterstitial(
            activity,
            RewardedAdRequest(
                codeId = AdConfig.rewardUnitId,
                userId = session.authState?.userId.orEmpty(),
                mediaExtra = ad.adSessionId,
                rewardName = activity.getString(R.string.reading_ad_reward_name),
                rewardAmount = 1,
                loadTimeoutSeconds = ad.loadTimeoutSeconds,
            ),
        )
        val done = api.completeAdSession(ad.adSessionId, AdSessionCompleteRequestDto(null, shown.isSuccess, false))
        check(done.success) { done.message ?: done.errorCode.orEmpty() }
        shown.getOrThrow()
    }
}
