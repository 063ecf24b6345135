package app.reward

import android.app.Activity
import app.account.api.AttemptFlow
import app.account.api.FlowState
import app.account.api.Manga
import app.dto.MangaDownloadStatusDto
import coroutines.CoroutineHelper.runScoped as runInScope
import eu.kanade.tachiyomi.data.ads.AdConfig
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.ads.RewardedAdRequest
import eu.kanade.tachiyomi.data.user.UserSessionStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps at most one reward session and one in-flight ad or redeem request. Each method reads and
 * changes that state under the mutex, calls the repository outside the lock, then checks again
 * under the lock whether its snapshot is still current before acting on the result.
 */
internal class RewardedBenefitManager(
    private val benefitRepository: BenefitRepository,
    private val rewardedAdPlayer: RewardAdProvider,
    private val preferences: UserSessionStore,
    private val errorCopy: MangaDownloadErrorCopy,
    cleanupDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Guards session, pendingRequest and both sequence counters. No repository or ad call runs
     * while it is held, so a slow network call never blocks other flows from being checked or
     * replaced.
     */
    private val mutex = Mutex()
    /**
     * The SupervisorJob keeps one failed claim launched by launchClaim from cancelling the others;
     * cleanup runs on the given dispatcher, by default Dispatchers.IO.
     */
    private val scope = CoroutineScope(SupervisorJob() + cleanupDispatcher)
    /**
     * The flow for the manga and chapter currently being handled, or null when none is active.
     * Checks compare it by equality against a snapshot taken earlier, so replacing it makes every
     * older snapshot stale.
     */
    private var session: AttemptFlow? = null
    /**
     * The single ad or redeem operation allowed for the current session; reservePendingRequest and
     * redeemReward refuse to start another while it is non-null.
     */
    private var pendingRequest: RequestIdentity? = null

    // Numbers each reserved pending request.
    private var claimRequestSequence = 0L

    // Bumped whenever a session is created or dropped.
    private var rewardClaimSequence = 0L

    /**
     * Only checks the login and reads the window from the repository; it neither reads nor changes
     * the session state.
     */
    suspend fun loadBenefitWindow(
        atMangaId: Long,
        atChapterIndex: Long,
    ): Result<MangaDownloadStatusDto> = runInScope {
        if (preferences.accessToken.isBlank()) {
            return@runInScope Result.failure(IllegalStateException(errorCopy.loginRequired))
        }
        benefitRepository.window(atMangaId, atChapterIndex)
    }

    /**
     * CoroutineStart.UNDISPATCHED runs the claim on the caller's thread up to its first
     * suspension, so the attempt to lock the mutex begins before launchClaim returns. A stale
     * result is also passed to onFailure.
     */
    fun launchClaim(
        withMangaId: Long,
        andChapterIndex: Long,
        flowToken: String,
        adId: String?,
        onFailure: (Throwable) -> Unit,
    ): Job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        claimReward(withMangaId, andChapterIndex, flowToken, adId).onFailure(onFailure)
    }

    suspend fun releaseClaim(
        mangaId: Long,
        chapterIndex: Long,
        flowToken: String,
        adId: String?,
    ) {
        // A blank token can never match a session, so nothing is released.
        if (flowToken.isBlank()) return
        val request = Manga(mangaId, chapterIndex)
        mutex.withLock {
            val current = session
            // All three must match; a null adId matches only a session that has no attemptId yet.
            if (current?.manga == request &&
                current.flowToken == flowToken &&
                current.attemptId == adId
            ) {
                session = null
                pendingRequest = null
                rewardClaimSequence += 1
            }
        }
    }

    /**
     * Picks one of three paths under the lock. For the same manga and token with an attemptId, it
     * refreshes the status. For the same manga and token without an attemptId, openSession is
     * still running, so it reports stale. Anything else replaces the session and opens a new one.
     */
    suspend fun resolveBenefit(
        atMangaId: Long,
        andChapterIndex: Long,
        flowToken: String,
    ): Result<RewardState> = runInScope {
        if (preferences.accessToken.isBlank()) {
            return@runInScope Result.success(RewardState.SignedOut)
        }
        if (flowToken.isBlank()) {
            return@runInScope staleFailure()
        }
        val request = Manga(atMangaId, andChapterIndex)
        val outcome = mutex.withLock {
            val current = session
            if (current?.manga == request && current.flowToken == flowToken && current.attemptId != null) {
                FlowState.Refresh(current)
            } else if (current?.manga == request && current.flowToken == flowToken) {
                FlowState.Pending
            } else {
                // Captured before the overwrite so the replaced server session can be cancelled
                // after the lock is released.
                val previousSessionId = current?.attemptId
                pendingRequest = null
                rewardClaimSequence += 1
                // The sequence value is part of the flow, so a new flow never equals an older one
                // for the same manga and token. For example, the flow created at sequence 4
                // differs from the one created at 5.
                val created = AttemptFlow(request, flowToken, null, rewardClaimSequence)
                session = created
                FlowState.Create(created, previousSessionId)
            }
        }
        // The network work happens here, outside the lock, against the outcome chosen above.
        when (outcome) {
            is FlowState.Refresh -> refreshSession(outcome.flow).map { toRewardState(it) }
            FlowState.Pending -> staleFailure()
            is FlowState.Create -> {
                // The replaced session is dropped on the server before a new one is opened.
                outcome.oldAttemptId?.let { benefitRepository.cancelSession(it) }
                openSession(outcome.flow)
            }
        }
    }

    /**
     * Runs the steps in order: reserve, start the ad session, show the ad, claim the reward on the
     * server, then read the status. After each step it checks that its reservation is still
     * current. A repository or ad failure frees the reservation; a stale check returns without
     * touching the state.
     */
    suspend fun claimRewardedAd(
        activity: Activity,
        mangaId: Long,
        chapterIndex: Long,
    ): Result<MangaDownloadStatusDto> = runInScope {
        if (preferences.accessToken.isBlank()) {
            return@runInScope Result.failure(IllegalStateException(errorCopy.loginRequired))
        }
        // Fails if there is no session for this chapter, the session has no attemptId yet, or
        // another request is already in flight.
        val pending = reservePendingRequest(Manga(mangaId, chapterIndex))
            ?: return@runInScope staleFailure()
        val sessionId = pending.flow.attemptId ?: return@runInScope staleFailure()

        val adSession = benefitRepository.startAd(mangaId, chapterIndex, sessionId, newRequestKey("ad"))
            .getOrElse {
                releasePendingRequest(pending)
                return@runInScope Result.failure(it)
            }
        if (!isPendingRequestCurrent(pending)) return@runInScope staleFailure()

        rewardedAdPlayer.showInterstitial(
            activity = activity,
            request = RewardedAdRequest(
                codeId = AdConfig.rewardUnitId,
                userId = AttemptIdUtils.resolveAttemptId(preferences),
                mediaExtra = adSession.adSessionId,
                rewardName = errorCopy.rewardName,
                rewardAmount = 1,
                loadTimeoutSeconds = adSession.loadTimeoutSeconds,
            ),
        ).onFailure {
            releasePendingRequest(pending)
            return@runInScope Result.failure(it)
        }
        // The ad may have been shown for a long time, so the session could have been replaced in
        // the meantime.
        if (!isPendingRequestCurrent(pending)) return@runInScope staleFailure()

        benefitRepository.claimReward(adSession.adSessionId).onFailure {
            releasePendingRequest(pending)
            return@runInScope Result.failure(it)
        }
        if (!isPendingRequestCurrent(pending)) return@runInScope staleFailure()

        val status = benefitRepository.status(sessionId).getOrElse {
            releasePendingRequest(pending)
            return@runInScope Result.failure(it)
        }
        if (!isPendingRequestCurrent(pending)) return@runInScope staleFailure()

        // Only the reservation is freed. The session stays, so redeemReward can use the same
        // attemptId next.
        releasePendingRequest(pending)
        Result.success(status)
    }

    /**
     * Reserves the session the same way reservePendingRequest does, and also records the ad token.
     * It then redeems and, on a full authorization, ends the session.
     */
    suspend fun redeemReward(
        atMangaId: Long,
        andChapterIndex: Long,
        adToken: String,
    ): Result<MangaDownloadStatusDto> = runInScope {
        if (preferences.accessToken.isBlank()) {
            return@runInScope Result.failure(IllegalStateException(errorCopy.loginRequired))
        }
        if (adToken.isBlank()) {
            return@runInScope staleFailure()
        }
        val request = Manga(atMangaId, andChapterIndex)
        val pending = mutex.withLock {
            var current = session
            if (current?.manga == request && current.attemptId != null && pendingRequest == null) {
                // The first token handed in for a session is kept for later retries.
                if (current.authorizationIdempotencyKey == null) {
                    current = current.copy(authorizationIdempotencyKey = adToken)
                }
                // When the key was just set, the copy no longer equals the earlier session value,
                // so a refreshSession still holding the old flow reports stale.
                session = current
                claimRequestSequence += 1
                RequestIdentity(current, claimRequestSequence).also {
                    pendingRequest = it
                }
            } else {
                null
            }
        } ?: return@runInScope staleFailure()

        val sessionId = pending.flow.attemptId ?: return@runInScope staleFailure()
        val ad = pending.flow.authorizationIdempotencyKey ?: return@runInScope staleFailure()

        val status = benefitRepository.redeem(atMangaId, andChapterIndex, sessionId, ad).getOrElse {
            releasePendingRequest(pending)
            return@runInScope Result.failure(it)
        }
        if (!isPendingRequestCurrent(pending)) {
            return@runInScope staleFailure()
        }

        // Authorization counts only when the flag is set and a non-blank authorizationKey came
        // back.
        val redeemed = status.authorized && !status.authorizationKey.isNullOrBlank()
        if (status.vipDirectDownload || redeemed) {
            val finished = mutex.withLock {
                // The session is ended only if neither it nor the reservation was replaced during
                // the redeem call. Otherwise the caller gets a stale failure, even though the
                // server succeeded.
                if (session == pending.flow && pendingRequest == pending) {
                    session = null
                    pendingRequest = null
                    rewardClaimSequence += 1
                    true
                } else {
                    false
                }
            }
            return@runInScope if (finished) Result.success(status) else staleFailure()
        }

        // The session is kept and only the reservation is freed, so a retry reuses the stored
        // idempotency key.
        releasePendingRequest(pending)
        Result.failure(IllegalStateException(errorCopy.authorizationFailed))
    }

    /**
     * Drops the local session first, then cancels the server session if one had been opened. When
     * no attemptId existed, there is nothing to cancel and the result is success.
     */
    suspend fun claimReward(
        forMangaId: Long,
        andChapterIndex: Long,
        flowToken: String,
        sessionId: String?,
    ): Result<Unit> {
        val claimToken = claimRewardForSession(
            mangaId = forMangaId,
            chapterIndex = andChapterIndex,
            flowToken = flowToken,
            sessionId = sessionId,
        ) ?: return staleFailure()

        return runInScope {
            claimToken.sessionId?.let { benefitRepository.cancelSession(it) } ?: Result.success(Unit)
        }
    }

    private suspend fun claimRewardForSession(
        mangaId: Long,
        chapterIndex: Long,
        flowToken: String,
        sessionId: String?,
    ): ClaimToken? {
        if (flowToken.isBlank()) return null
        val request = Manga(mangaId, chapterIndex)
        return mutex.withLock {
            val current = session
            // A null sessionId matches only a session without an attemptId; a non-null one must
            // equal it. For example, sessionId "x" against attemptId null fails, and null against
            // "x" fails too.
            if (current?.manga == request &&
                current.flowToken == flowToken &&
                (sessionId != null || current.attemptId == null) &&
                (sessionId == null || current.attemptId == sessionId)
            ) {
                session = null
                pendingRequest = null
                rewardClaimSequence += 1
                ClaimToken(current.attemptId)
            } else {
                null
            }
        }
    }

    /**
     * Reads the window first. If VIP direct download applies, the chapter is already authorized,
     * or the feature is disabled, no session is needed, so the local flow is cleared and the
     * window is returned. Otherwise it opens a server session and stores its attemptId, but only
     * if this flow is still current.
     */
    private suspend fun openSession(current: AttemptFlow): Result<RewardState> {
        val window = benefitRepository.window(current.manga.mangaId, current.manga.chapterIndex).getOrElse {
            releaseSession(current)
            return Result.failure(it)
        }
        if (!isCurrentSession(current)) {
            return staleFailure()
        }
        if (window.vipDirectDownload || window.authorized || !window.enabled) {
            releaseSession(current)
            return Result.success(toRewardState(window))
        }

        val started = benefitRepository.startSession(current.manga.mangaId, current.manga.chapterIndex).getOrElse {
            releaseSession(current)
            return Result.failure(it)
        }
        if (!isCurrentSession(current)) {
            // Another flow took over meanwhile; drop the session that was just opened.
            val orphanId = started.attemptId?.takeUnless { it.isBlank() } ?: return staleFailure()
            benefitRepository.cancelSession(orphanId)
            return staleFailure()
        }

        if (!started.vipDirectDownload && !started.authorized) {
            val sessionId = started.attemptId?.takeUnless { it.isBlank() }
            if (sessionId != null) {
                val updated = current.copy(attemptId = sessionId)
                // This compare-and-set stores the id only if no other flow replaced this one while
                // startSession was running. If it was replaced, the new server session is
                // cancelled.
                val applied = mutex.withLock {
                    if (session == current) {
                        session = updated
                        true
                    } else {
                        false
                    }
                }
                if (!applied) benefitRepository.cancelSession(sessionId)
                return if (applied) Result.success(toRewardState(started)) else staleFailure()
            }
            // The server opened no usable attempt, so the flow is dropped and attemptMissing is
            // reported.
            releaseSession(current)
            return Result.failure(IllegalStateException(errorCopy.attemptMissing))
        }

        // The start response itself granted access, so the session is not kept.
        releaseSession(current)
        return Result.success(toRewardState(started))
    }

    /**
     * A status failure keeps the session, so the caller can refresh again.
     */
    private suspend fun refreshSession(current: AttemptFlow): Result<MangaDownloadStatusDto> {
        val sessionId = current.attemptId ?: return staleFailure()
        val status = benefitRepository.status(sessionId).getOrElse {
            return Result.failure(it)
        }
        return if (isCurrentSession(current)) Result.success(status) else staleFailure()
    }

    private fun <T> staleFailure(): Result<T> =
        Result.failure(IllegalStateException(errorCopy.requestExpired))

    private suspend fun isCurrentSession(current: AttemptFlow): Boolean = mutex.withLock {
        session == current
    }

    private suspend fun isPendingRequestCurrent(claimRequest: RequestIdentity): Boolean = mutex.withLock {
        session == claimRequest.flow &&
            pendingRequest == claimRequest
    }

    private suspend fun reservePendingRequest(request: Manga): RequestIdentity? = mutex.withLock {
        val current = session
        if (current?.manga == request && current.attemptId != null && pendingRequest == null) {
            claimRequestSequence += 1
            RequestIdentity(current, claimRequestSequence).also {
                pendingRequest = it
            }
        } else {
            null
        }
    }

    /**
     * Clears only this reservation, so a newer one made after it is not wiped.
     */
    private suspend fun releasePendingRequest(request: RequestIdentity) {
        mutex.withLock {
            if (pendingRequest == request) {
                pendingRequest = null
            }
        }
    }

    /**
     * Does nothing if another flow has already replaced this one; otherwise it ends the session
     * and bumps the sequence.
     */
    private suspend fun releaseSession(current: AttemptFlow) {
        mutex.withLock {
            if (session == current) {
                session = null
                pendingRequest = null
                rewardClaimSequence += 1
            }
        }
    }
}
