package app.reward

import app.dto.AdSessionStartRequestDto
import app.dto.BenefitApi
import app.dto.BenefitStatus
import app.dto.InviteBindRequest
import app.dto.InviteReadingConfirmRequest
import app.dto.MangaDownloadAttemptCreateRequestDto
import app.dto.MangaDownloadAuthorizeRequestDto
import app.dto.VipExchangeRequestDto
import app.dto.VipRechargeOrderRequestDto
import eu.kanade.tachiyomi.data.user.UserPreferences
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Repository over BenefitApi that caches status and download eligibility in UserPreferences, and
 * only on success. onVipStatusChanged is invoked only from syncCoins.
 */
class VipRepositoryImpl(
    private val api: BenefitApi,
    private val preferences: UserPreferences,
    private val errorCopy: ErrorMessages,
    private val onVipStatusChanged: suspend () -> Unit,
) : BenefitRepository {
    /**
     * Failures are passed to toFallbackResult together with the fallback message. runWrapped below
     * passes no fallback and is used by the download calls.
     */
    private suspend fun <T> runSafely(block: suspend () -> T): Result<T> = Announcement.toFallbackResult(
        runCatching { block() },
        errorCopy.fallbackMessage(),
    )

    private suspend fun <T> runWrapped(block: suspend () -> T): Result<T> = Announcement.toPlainResult(
        runCatching { block() },
    )

    // Retries up to five attempts while the failure reports a server-side verification error.
    private suspend fun <T> retryOnVerification(block: suspend () -> T): Result<T> {
        repeat(5) { attempt ->
            val result = runSafely(block)
            // Failures without the verification text return at once. The fifth attempt (attempt ==
            // 4) is returned whatever its outcome, so at most four 800 ms waits (3.2 s) are added.
            if (result.isSuccess || result.exceptionOrNull()?.message?.contains("服务端验证") != true || attempt == 4) return result
            delay(800)
        }
        return runSafely(block)
    }

    private suspend fun configFlag(placement: String): Result<Boolean> = runSafely {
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

    override suspend fun syncCoins(): Result<BenefitStatus> {
        // This is null when no balance is cached yet, so the first sync never fires
        // onVipStatusChanged. It is read before the request so the cache write below cannot
        // overwrite it first.
        val wasVip = preferences.coinBalance()?.let { it.balance > 0 }
        return runSafely { Announcement.unwrap(api.getBenefitStatus(), errorCopy.serverErrorMessage()) }
            .onSuccess { status ->
                Announcement.cacheBenefitStatus(preferences, status)
                // The status is cached before the callback runs, so a listener reading preferences
                // sees the new values.
                if (wasVip != null && wasVip != status.vip2.isVip) onVipStatusChanged()
            }
    }

    override suspend fun getReadingReward(): Result<Boolean> = configFlag("reading_reward")

    override suspend fun getCheckinMultiplier(): Result<Boolean> = configFlag("task_checkin_multiplier")

    override suspend fun fetchStatus(): Result<BenefitStatus> = runSafely {
        Announcement.unwrap(
            api.confirmInviteReading(
                InviteReadingConfirmRequest(),
            ),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun fetchTaskReward(days: Int): Result<BenefitStatus> = runSafely {
        Announcement.unwrap(
            api.exchangeVip(VipExchangeRequestDto(vipDays = days)),
            errorCopy.serverErrorMessage(),
        ).statusValue
    }.onSuccess { status -> Announcement.cacheBenefitStatus(preferences, status) }

    override suspend fun fetchCheckinStatus(): Result<InviteStatus> = runSafely {
        Announcement.unwrap(api.getVipRechargePlans(), errorCopy.serverErrorMessage())
    }

    override suspend fun getAchievement(): Result<AchvResult> = runSafely {
        Announcement.unwrap(api.checkIn(), errorCopy.serverErrorMessage()).statusDto
    }

    override suspend fun updateUserPoints(
        sourceId: Long,
        mangaId: Long,
    ): Result<DownloadEligibilityDto> = runWrapped { Announcement.unwrapDownload(api.getMangaDownloadStatus(sourceId, mangaId), errorCopy.serverErrorMessage()) }
        .onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun getVipInfo(): Result<DownloadEligibilityDto> = runSafely {
        Announcement.unwrap(api.getInviteStatus(), errorCopy.serverErrorMessage())
    }

    override suspend fun recordReadTime(
        sourceId: Long,
        mangaId: Long,
    ): Result<DownloadEligibilityDto> = runWrapped {
        Announcement.unwrapDownload(
            api.createMangaDownloadAttempt(
                MangaDownloadAttemptCreateRequestDto(sourceId, mangaId),
            ),
            errorCopy.serverErrorMessage(),
        )
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun fetchPurchase(idempotencyKey: String): Result<PaymentOrderDto> = runSafely {
        Announcement.unwrap(api.getVipRechargeOrder(idempotencyKey), errorCopy.serverErrorMessage())
    }

    override suspend fun getAttemptInfo(attemptId: String): Result<DownloadEligibilityDto> = runWrapped {
        Announcement.unwrapDownload(api.getMangaDownloadAttempt(attemptId), errorCopy.serverErrorMessage())
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    override suspend fun submitRedeem(
        productId: String,
        paymentChannel: String,
    ): Result<DownloadOrderDto> = runSafely {
        Announcement.unwrap(
            api.createVipRechargeOrder(VipRechargeOrderRequestDto(productId, paymentChannel)),
            errorCopy.serverErrorMessage(),
        )
    }

    /**
     * Nothing is cached here, unlike the other attempt calls, because there is no eligibility
     * result to store.
     */
    override suspend fun closeAttempt(attemptId: String): Result<Unit> = runWrapped {
        Announcement.ensureSuccess(api.closeMangaDownloadAttempt(attemptId), errorCopy.serverErrorMessage())
    }

    override suspend fun fetchSchedule(): Result<PaymentMethodsDto> = runSafely {
        Announcement.unwrap(api.getVipRechargePaymentMethods(), errorCopy.serverErrorMessage())
    }

    override suspend fun logDownloadAttempt(
        sourceId: Long,
        mangaId: Long,
        attemptId: String,
        fingerprint: String,
    ): Result<AdSessionDto> = runWrapped {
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

    override suspend fun submitFeedback(
        userId: String,
        contact: String,
    ): Result<InviteCodeDto> = runSafely {
        Announcement.unwrap(
            api.bindInvite(InviteBindRequest(userId, null, contact)),
            errorCopy.serverErrorMessage(),
        )
    }

    override suspend fun reportTraffic(
        sourceId: Long,
        mangaId: Long,
        attemptId: String,
        fingerprint: String,
    ): Result<DownloadEligibilityDto> = runWrapped {
        Announcement.unwrapDownload(
            api.authorizeMangaDownload(
                MangaDownloadAuthorizeRequestDto(sourceId, mangaId, attemptId, fingerprint),
            ),
            errorCopy.serverErrorMessage(),
        )
    }.onSuccess { Announcement.cacheDownloadEligibility(preferences, it) }

    /**
     * Only this call retries on verification failures.
     */
    override suspend fun fetchHistory(orderId: String): Result<InviteStatus> = retryOnVerification {
        Announcement.unwrap(api.getHistory(orderId), errorCopy.serverErrorMessage()).readStatus
    }
}
