/*
 * Loads and plays an AnyThink rewarded video and turns its callback listener into one suspending
 * Result. The method attaches an event recorder and local extras to the ad. It then suspends on a
 * cancellable continuation while a child watchdog coroutine enforces the load timeout. Listener
 * callbacks share the shown and rewarded flags and each resumes the continuation only while it is
 * still active, so the first outcome wins. Success needs a reward callback before the close
 * callback, and the outer finally detaches the listeners and destroys the ad on every exit.
 */
package eu.kanade.tachiyomi.data.ads

import android.app.Activity
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATShowConfig
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import i18n.StringKeys
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import localization.formattedString
import localization.localizedString

internal object RewardAdHelper {
    /**
     * Loads and shows a rewarded ad. Failures are returned as a failed [Result] rather than thrown;
     * the ad is always released afterwards.
     */
    suspend fun showRewardedAd(
        ad: ATRewardVideoAd,
        activity: Activity,
        request: RewardedAdRequest,
    ): Result<RewardedAdResult> {
        // The recorder serves as the SDK revenue listener and also receives impression,
        // video-complete, reward, click and close events from the listener below.
        val recorder = AdEventRecorder(AdLogger.AdType.REWARDED, request.codeId)
        try {
            ad.setAdRevenueListener(recorder)
            // The extras are set before load() so they are in place when loading starts, and the
            // same mediaExtra is passed again as the show-time custom extension.
            ad.setLocalExtra(
                mapOf(
                    "user_id" to request.userId,
                    "user_custom_data" to request.mediaExtra,
                    "reward_name" to request.rewardName,
                    "reward_amount" to request.rewardAmount,
                ),
            )
            // coroutineScope lets the watchdog run as a child coroutine, and the scope only
            // returns once that child has finished or been cancelled, which is why the inner
            // finally cancels it.
            return coroutineScope {
                // The Ref holders give the callbacks mutable state: shown stops a second loaded
                // callback from showing the ad twice, rewarded records whether onReward arrived,
                // and watchdog keeps the timer job so the loaded callback can stop it.
                val shown = Ref.BooleanRef()
                val rewarded = Ref.BooleanRef()
                val watchdog = Ref.ObjectRef<Job>()
                try {
                    suspendCancellableCoroutine<Result<RewardedAdResult>> { continuation ->
                        // Gives up on loading once the configured timeout (1..120 seconds) has elapsed
                        watchdog.element = launch {
                            // The timeout is clamped, so a configured 0 waits 1 second (1000 ms)
                            // and 300 waits 120 seconds (120000 ms).
                            val timeoutSeconds = request.loadTimeoutSeconds.coerceIn(1, 120)
                            delay(timeoutSeconds * 1000L)
                            AdLogger.logInfo("reward load timed out")
                            // Another callback may already have resumed the continuation, and
                            // resuming it a second time would throw, so every resume in this
                            // method is guarded by isActive.
                            if (continuation.isActive) {
                                continuation.resume(
                                    Result.failure(
                                        AdStateException(activity.formattedString(StringKeys.rewardLoadTimeout, timeoutSeconds)),
                                    ),
                                )
                            }
                        }
                        ad.setAdListener(
                            object : ATRewardVideoListener {
                                // A successful load does not resume the continuation, and the
                                // result arrives later from close, play failure or a show
                                // exception.
                                override fun onRewardedVideoAdLoaded() {
                                    AdLogger.logInfo("reward loaded")
                                    // The callback hops to the UI thread so that show runs there
                                    // and the shared flags are only touched on that thread.
                                    activity.runOnUiThread {
                                        if (!continuation.isActive) return@runOnUiThread
                                        if (shown.element) return@runOnUiThread
                                        shown.element = true
                                        // Stopping the timer here means a long video is never cut
                                        // off by the load timeout, and from this point only ad
                                        // callbacks or caller cancellation end the wait.
                                        watchdog.element?.cancel()
                                        // If the activity is going away or the SDK reports that
                                        // the ad is not ready, the call fails with a localized
                                        // message instead of trying to show the ad.
                                        if (activity.isFinishing || activity.isDestroyed || !ad.isAdReady) {
                                            val message = activity.localizedString(StringKeys.rewardAdNotReady)
                                            AdLogger.logError(AdLogger.AdType.REWARDED, "reward failed: $message")
                                            if (continuation.isActive) {
                                                continuation.resume(Result.failure(IllegalStateException(message)))
                                            }
                                            return@runOnUiThread
                                        }
                                        try {
                                            AdFlag.INSTANCE.setFlag()
                                            ad.show(
                                                activity,
                                                ATShowConfig.Builder()
                                                    .showCustomExt(request.mediaExtra)
                                                    .build(),
                                            )
                                        } catch (e: Exception) {
                                            // An exception thrown synchronously by show becomes a
                                            // failed Result instead of propagating out of the
                                            // listener.
                                            AdLogger.logError(AdLogger.AdType.REWARDED, "reward show failed", e)
                                            if (continuation.isActive) {
                                                continuation.resume(Result.failure(e))
                                            }
                                        }
                                    }
                                }

                                // After a load failure the continuation resumes with the SDK's
                                // full error text, and the inner finally then cancels the
                                // still-running watchdog.
                                override fun onRewardedVideoAdFailed(error: AdError) {
                                    activity.runOnUiThread {
                                        val message = error.fullErrorInfo
                                        AdLogger.logError(AdLogger.AdType.REWARDED, "reward failed: $message")
                                        if (continuation.isActive) {
                                            continuation.resume(Result.failure(IllegalStateException(message)))
                                        }
                                    }
                                }

                                // The play start and end callbacks only record and log, and they
                                // leave the continuation untouched.
                                override fun onRewardedVideoAdPlayStart(entity: ATAdInfo) {
                                    recorder.recordEvent(AdEventRecorder.AdEvent.IMPRESSION, entity)
                                    AdLogger.logInfo("reward shown")
                                }

                                override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo) {
                                    recorder.recordEvent(AdEventRecorder.AdEvent.VIDEO_COMPLETE, entity)
                                    AdLogger.logInfo("reward video ended")
                                }

                                override fun onRewardedVideoAdPlayFailed(
                                    error: AdError,
                                    entity: ATAdInfo,
                                ) {
                                    activity.runOnUiThread {
                                        val message = error.fullErrorInfo
                                        AdLogger.logError(AdLogger.AdType.REWARDED, "reward failed: $message")
                                        if (continuation.isActive) {
                                            continuation.resume(Result.failure(IllegalStateException(message)))
                                        }
                                    }
                                }

                                // Closing decides the outcome: if a reward was seen, the result
                                // carries the request's reward name and amount; otherwise the call
                                // fails with the not-earned message.
                                override fun onRewardedVideoAdClosed(entity: ATAdInfo) {
                                    recorder.recordEvent(AdEventRecorder.AdEvent.CLOSE, entity)
                                    AdLogger.logInfo("reward closed rewarded=${rewarded.element}")
                                    activity.runOnUiThread {
                                        if (rewarded.element) {
                                            if (continuation.isActive) {
                                                continuation.resume(
                                                    Result.success(
                                                        RewardedAdResult(
                                                            0,
                                                            request.rewardName,
                                                            request.rewardAmount,
                                                            1f,
                                                            0,
                                                            null,
                                                        ),
                                                    ),
                                                )
                                            }
                                        } else {
                                            val message = activity.localizedString(StringKeys.rewardNotEarned)
                                            AdLogger.logError(AdLogger.AdType.REWARDED, "reward failed: $message")
                                            if (continuation.isActive) {
                                                continuation.resume(Result.failure(IllegalStateException(message)))
                                            }
                                        }
                                    }
                                }

                                // The flag is set through the UI thread, the same way close reads
                                // it, so a reward delivered before close is visible when close
                                // checks it.
                                override fun onReward(entity: ATAdInfo) {
                                    recorder.recordEvent(AdEventRecorder.AdEvent.REWARD, entity)
                                    AdLogger.logInfo("reward callback received")
                                    activity.runOnUiThread {
                                        // A reward that arrives after the continuation has already
                                        // ended is ignored.
                                        if (!continuation.isActive) return@runOnUiThread
                                        rewarded.element = true
                                    }
                                }

                                override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo) {
                                    recorder.recordEvent(AdEventRecorder.AdEvent.CLICK, entity)
                                }
                            },
                        )
                        AdLogger.logInfo("reward load started")
                        // After load starts, the continuation stays suspended until a callback or
                        // the watchdog resumes it or the caller cancels.
                        ad.load()
                    }
                } finally {
                    // This runs on success, failure and cancellation alike, so coroutineScope does
                    // not wait out the rest of the timeout before returning.
                    watchdog.element?.cancel()
                }
            }
        } finally {
            // Both listeners are detached and the ad is destroyed on every exit path, including
            // exceptions and cancellation, so the ad instance is not reusable after this call.
            ad.setAdListener(null)
            ad.setAdRevenueListener(null)
            ad.destroyAd()
        }
    }
}
