package app.reward

import app.dto.AdSessionStartResponseDto
import app.dto.BenefitStatusDto
import app.dto.InviteSummaryDto
import app.dto.MangaDownloadStatusDto
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargePlanDto

/**
 * The benefits API as the rewarded ads, the reader and the VIP purchase call it, one member for each
 * benefits route. Every call gives the server's answer, or its failure as a value. Its implementation
 * is the account API's too ([app.account.api.AccountApi], under the DI's AdsRemoteSource).
 */
interface BenefitRepository {
    suspend fun fetchBenefitStatus(): Result<BenefitStatusDto>

    /** An ad session for the reader's rewarded ad. */
    suspend fun startAdSession(): Result<AdSessionStartResponseDto>

    /** An ad session for the check-in multiplier. */
    suspend fun startCheckInMultiplierSession(): Result<AdSessionStartResponseDto>

    /** Completes an ad session; the server decides the reward. */
    suspend fun claimReward(adSessionId: String): Result<BenefitStatusDto>

    suspend fun confirmInviteReading(): Result<BenefitStatusDto>

    suspend fun exchangeVipDays(days: Int): Result<BenefitStatusDto>

    suspend fun dailyCheckIn(): Result<BenefitStatusDto>

    suspend fun fetchInviteStatus(): Result<InviteSummaryDto>

    suspend fun fetchRechargePlans(): Result<List<VipRechargePlanDto>>

    suspend fun fetchPaymentMethods(): Result<List<VipPaymentMethodDto>>

    suspend fun createRechargeOrder(planId: String, paymentMethod: String): Result<VipRechargeOrderDto>

    suspend fun fetchRechargeOrder(orderNo: String): Result<VipRechargeOrderDto>

    /** The download entitlement of a manga. */
    suspend fun window(sourceId: Long, mangaId: Long): Result<MangaDownloadStatusDto>

    /** Opens a download attempt: the session that the ads are counted in. */
    suspend fun startSession(sourceId: Long, mangaId: Long): Result<MangaDownloadStatusDto>

    suspend fun status(attemptId: String): Result<MangaDownloadStatusDto>

    suspend fun cancelSession(attemptId: String): Result<Unit>

    /** An ad session counted in the attempt [attemptId]. */
    suspend fun startAd(sourceId: Long, mangaId: Long, attemptId: String, idempotencyKey: String): Result<AdSessionStartResponseDto>

    /** Asks for the download grant once the attempt's ads are counted. */
    suspend fun redeem(sourceId: Long, mangaId: Long, attemptId: String, idempotencyKey: String): Result<MangaDownloadStatusDto>
}
