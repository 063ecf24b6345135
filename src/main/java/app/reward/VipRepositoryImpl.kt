/*
 * Turns each BenefitApi call into a Result: the request is sent, its reply goes through an
 * Announcement unwrap helper along with the server error message, and thrown exceptions become
 * failures rather than escaping. Reward, VIP, invite and payment calls go through runSafely, which
 * also supplies a fallback message. Manga download calls go through runWrapped and unwrapDownload
 * instead. Successful benefit or download results are written to the session store by some
 * methods. The AccountApi overrides at the end add no logic: each forwards to a BenefitRepository
 * method above and behaves exactly like it.
 */
package app.reward

import app.account.api.AccountApi
import app.dto.AdSessionCompleteRequestDto
import app.dto.AdSessionStartRequestDto
import app.dto.AdSessionStartResponseDto
import app.dto.BenefitApi
import app.dto.BenefitStatusDto
import app.dto.InviteBindRequestDto
import app.dto.InviteReadingConfirmRequestDto
import app.dto.InviteSummaryDto
import app.dto.MangaDownloadAttemptCreateRequestDto
import app.dto.MangaDownloadAuthorizeRequestDto
import app.dto.MangaDownloadStatusDto
import app.dto.VipExchangeRequestDto
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargeOrderRequestDto
import app.dto.VipRechargePlanDto
import eu.kanade.tachiyomi.data.user.UserSessionStore
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Repository over BenefitApi that caches status and download eligibility in the session store, and
 * only on success. onVipStatusChanged is invoked only from fetchBenefitStatus.
 */
class VipRepositoryImpl(
    private val api: BenefitApi,
    private val preferences: UserSessionStore,
    private val errorCopy: ErrorMessages,
    private val onVipStatusChanged: suspend () -> Unit,
) : BenefitRepository, AccountApi {
    /**
     * Any exception thrown by the block, including from the unwrap helpers, is caught and handed
     * to toFallbackResult together with errorCopy's fallback message.
     */
    private suspend fun <T> runSafely(block: suspend () -> T): Result<T> = Announcement.toFallbackResult(
        runCatching { block() },
        errorCopy.fallbackMessage(),
    )

    /**
     * Same capture as runSafely, but no fallback message is passed. The download-attempt methods
     * use this path.
     */
    private suspend fun <T> runWrapped(block: suspend () -> T): Result<T> = Announcement.toPlainResult(
        runCatching { block() },
    )

    // Retries up to five attempts while the failure reports a server-side verification error.
    private suspend fun <T> retryOnVerification(block: suspend () -> T): Result<T> {
        // Attempts are numbered 0 to 4, so the block runs at most five times, with at most four
        // 800 ms pauses (3.2 s) between them.
        repeat(5) { attempt ->
            val result = runSafely(block)
            // Stops on success, on a failure whose message lacks the fixed marker text, or on the
            // fifth attempt. A null message also stops the loop, because the safe call yields
            // null, which is not true.
            if (result.isSuccess || result.exceptionOrNull()?.message?.contains("服务端验证") != true || attempt == 4) return result
            delay(800)
        }
        return runSafely(block)
    }

    /**
     * Each call builds a fresh idempotency key from the current millis and a random UUID, so two
     * calls are never deduplicated as one ad session.
     */
    private suspend fun configFlag(placement: String): Result<AdSessionStartResponseDto> = runSafely {
        Announcement.unwrap(
            api.startAdSession(
                AdSessionStartRequestDto(
                    placement = placement,
                    idempotencyKey = "android-${System.currentTimeMillis()}-${UUID.randomUUID()}",
                ),
            ),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun fetchBenefitStatus(): Result<BenefitStatusDto> {
        // The flag is read before the request so it reflects the cached profile, not the value
        // being fetched. It is null when no profile is cached.
        val wasVip = preferences.userProfile?.isVip()
        return runSafely { Announcement.unwrap(api.getStatus(), errorCopy.serverErrorMessage()) }
            .onSuccess { status ->
                Announcement.cacheBenefitStatus(preferences, status)
                // The status is cached first, then the callback runs. Example: cached false and
                // server true fires it once; with no cached profile it never fires, even when the
                // server reports VIP.
                if (wasVip != null && wasVip != status.vip.isVip) onVipStatusChanged()
            }
    }

    /**
     * Only the placement string separates this from startCheckInMultiplierSession.
     */
    override suspend fun startAdSession(): Result<AdSessionStartResponseDto> = configFlag("reading_reward")

    override suspend fun startCheckInMultiplierSession(): Result<AdSessionStartResponseDto> = configFlag("task_checkin_multiplier")

    override suspend fun confirmInviteReading(): Result<BenefitStatusDto> = runSafely {
        Announcement.unwrap(
            api.confirmInviteReading(
                InviteReadingConfirmRequestDto(),
            ),
            errorCopy.serverErrorMessage(),
        )
    }

    /**
     * The reply wraps the status, so .status is taken before it is cached on success.
     */
    override suspend fun exchangeVipDays(days: Int): Result<BenefitStatusDto> = runSafely {
        Announcement.unwrap(
            api.createVipExchange(VipExchangeRequestDto(days = days)),
            errorCopy.serverErrorMessage(),
        ).status
    }.onSuccess { status -> Announcement.cacheBenefitStatus(preferences, status) }

    override suspend fun fetchRechargePlans(): Result<List<VipRechargePlanDto>> = runSafely {
        Announcement.unwrap(api.getVipRechargePlans(), errorCopy.serverErrorMessage())
    }

    /**
     * Returns the status nested in the check-in reply.
     */
    override suspend fun dailyCheckIn(): Result<BenefitStatusDto> = runSafely {
        Announcement.unwrap(api.checkIn(), errorCopy.serverErrorMessage()).status
    }

    /**
     * On success, the download status is written to the store through cacheDownloadEligibility.
     * startSession, status and redeem do the same.
     */
    override suspend fun window(
        sourceId: Long,
        mangaId: Long,
    ): Result<MangaDownloadStatusDto> = runWrapped { Announcement.unwrapDownload(api.getMangaDownloadStatus(sourceId, mangaId), errorCopy.serverErrorMessage()) }
        .onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun fetchInviteStatus(): Result<InviteSummaryDto> = runSafely {
        Announcement.unwrap(api.getInviteStatus(), errorCopy.serverErrorMessage())
    }

    override suspend fun startSession(
        sourceId: Long,
        mangaId: Long,
    ): Result<MangaDownloadStatusDto> = runWrapped {
        Announcement.unwrapDownload(
            api.startMangaDownloadAttempt(
                MangaDownloadAttemptCreateRequestDto(sourceId, mangaId),
            ),
            errorCopy.serverErrorMessage(),
        )
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun fetchRechargeOrder(orderNo: String): Result<VipRechargeOrderDto> = runSafely {
        Announcement.unwrap(api.getRechargeOrder(orderNo), errorCopy.serverErrorMessage())
    }

    override suspend fun status(attemptId: String): Result<MangaDownloadStatusDto> = runWrapped {
        Announcement.unwrapDownload(api.getMangaDownloadAttemptStatus(attemptId), errorCopy.serverErrorMessage())
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun createRechargeOrder(
        planId: String,
        paymentMethod: String,
    ): Result<VipRechargeOrderDto> = runSafely {
        Announcement.unwrap(
            api.createRechargeOrder(VipRechargeOrderRequestDto(planId, paymentMethod)),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun cancelSession(attemptId: String): Result<Unit> = runWrapped {
        Announcement.ensureSuccess(api.closeMangaDownloadAttempt(attemptId), errorCopy.serverErrorMessage())
    }

    override suspend fun fetchPaymentMethods(): Result<List<VipPaymentMethodDto>> = runSafely {
        Announcement.unwrap(api.getPaymentMethods(), errorCopy.serverErrorMessage())
    }

    /**
     * Unlike configFlag, the caller's fingerprint is the idempotency key, so repeating a call with
     * the same fingerprint sends the same key.
     */
    override suspend fun startAd(
        sourceId: Long,
        mangaId: Long,
        attemptId: String,
        fingerprint: String,
    ): Result<AdSessionStartResponseDto> = runWrapped {
        Announcement.unwrapDownload(
            api.startAdSession(
                AdSessionStartRequestDto(
                    placement = "manga_download_attempt",
                    idempotencyKey = fingerprint,
                    sourceId = sourceId,
                    mangaId = mangaId,
                    attemptId = attemptId,
                ),
            ),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun bindInvite(
        inviteCode: String,
        deviceId: String?,
    ): Result<BenefitStatusDto> = runSafely {
        Announcement.unwrap(
            api.bindInvite(InviteBindRequestDto(inviteCode = inviteCode, deviceId = deviceId)),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun redeem(
        sourceId: Long,
        mangaId: Long,
        attemptId: String,
        fingerprint: String,
    ): Result<MangaDownloadStatusDto> = runWrapped {
        Announcement.unwrapDownload(
            api.authorizeMangaDownload(
                MangaDownloadAuthorizeRequestDto(sourceId, mangaId, attemptId, fingerprint),
            ),
            errorCopy.serverErrorMessage(),
        )
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    /**
     * Goes through retryOnVerification, so a completion the server rejects for verification is
     * retried up to four more times.
     */
    override suspend fun claimReward(adSessionId: String): Result<BenefitStatusDto> = retryOnVerification {
        Announcement.unwrap(api.completeAdSession(adSessionId), errorCopy.serverErrorMessage()).status
    }

    // The account API's names for the same calls, as the VIP, check-in and invite screens call them.
    override suspend fun signIn(adSessionId: String, rewardGranted: Boolean, providerDegraded: Boolean) = runSafely {
        // Completes the same ad session as claimReward but sends a body with the grant and
        // degraded flags, and runs once with no retry.
        Announcement.unwrap(
            api.completeAdSession(adSessionId, AdSessionCompleteRequestDto(null, rewardGranted, providerDegraded)),
            errorCopy.serverErrorMessage(),
        ).status
    }

    /**
     * Forwards to status, so a successful reply also refreshes cached download eligibility.
     */
    override suspend fun requestVerifyCode(attemptId: String) = status(attemptId)

    override suspend fun verifyPhone(orderNo: String) = fetchRechargeOrder(orderNo)

    /**
     * Forwards to fetchRechargePlans, which reads plans only and writes nothing to the store.
     */
    override suspend fun logout() = fetchRechargePlans()

    override suspend fun bindEmail(attemptId: String) = cancelSession(attemptId)

    /**
     * Both this and fetchAccountInfo reach fetchBenefitStatus, so either can fire
     * onVipStatusChanged.
     */
    override suspend fun refreshToken() = fetchBenefitStatus()

    override suspend fun fetchAccountInfo() = fetchBenefitStatus()

    override suspend fun checkIn() = fetchPaymentMethods()

    override suspend fun deleteAccount() = startCheckInMultiplierSession()

    /**
     * paymentId is sent as the paymentMethod field of the order request.
     */
    override suspend fun changePassword(planId: String, paymentId: String) = createRechargeOrder(planId, paymentId)

    override suspend fun getProfile() = fetchInviteStatus()

    /**
     * type becomes the day count. For example, fetchVipOptions(30) asks to exchange 30 days and
     * caches the resulting status.
     */
    override suspend fun fetchVipOptions(type: Int) = exchangeVipDays(type)

    /**
     * Arguments map by position to redeem: uid to sourceId, optionId to mangaId, channel to
     * attemptId, and stdCallBack to fingerprint.
     */
    override suspend fun purchaseVip(uid: Long, optionId: Long, channel: String, stdCallBack: String) =
        redeem(uid, optionId, channel, stdCallBack)

    override suspend fun fetchInviteCode() = fetchInviteStatus()

    override suspend fun fetchDownloadQuota() = dailyCheckIn()

    /**
     * uid and coins are passed as sourceId and mangaId to window.
     */
    override suspend fun exchangeCoins(uid: Long, coins: Long) = window(uid, coins)

    /**
     * Same positional mapping as purchaseVip, so stdCallBack becomes the ad session's idempotency
     * key.
     */
    override suspend fun purchaseCoins(uid: Long, coins: Long, channel: String, stdCallBack: String) =
        startAd(uid, coins, channel, stdCallBack)

    /**
     * This overload takes two Longs and forwards to startSession, unlike claimReward(String),
     * which completes an ad session.
     */
    override suspend fun claimReward(taskId: Long, type: Long) = startSession(taskId, type)
}
