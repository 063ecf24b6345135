package app.account.api

import app.dto.AdSessionStartResponseDto
import app.dto.BenefitStatusDto
import app.dto.InviteSummaryDto
import app.dto.MangaDownloadStatusDto
import app.dto.VipPaymentMethodDto
import app.dto.VipRechargeOrderDto
import app.dto.VipRechargePlanDto

/**
 * Every call is a suspend function returning a Result, so the result may arrive later and a
 * failure comes back as a value.
 */
interface AccountApi {
    suspend fun requestVerifyCode(attemptId: String): Result<MangaDownloadStatusDto>

    suspend fun signIn(adSessionId: String, rewardGranted: Boolean, providerDegraded: Boolean): Result<BenefitStatusDto>

    suspend fun verifyPhone(orderNo: String): Result<VipRechargeOrderDto>

    suspend fun logout(): Result<List<VipRechargePlanDto>>

    suspend fun bindEmail(attemptId: String): Result<Unit>

    // A call that leaves out deviceId sends null.
    suspend fun bindInvite(inviteCode: String, deviceId: String? = null): Result<BenefitStatusDto>

    suspend fun refreshToken(): Result<BenefitStatusDto>

    suspend fun fetchAccountInfo(): Result<BenefitStatusDto>

    suspend fun checkIn(): Result<List<VipPaymentMethodDto>>

    suspend fun deleteAccount(): Result<AdSessionStartResponseDto>

    suspend fun changePassword(planId: String, paymentId: String): Result<VipRechargeOrderDto>

    suspend fun getProfile(): Result<InviteSummaryDto>

    suspend fun fetchVipOptions(type: Int): Result<BenefitStatusDto>

    /**
     * purchaseCoins takes the same uid, channel and stdCallBack shape, so changes here usually
     * apply there too.
     */
    suspend fun purchaseVip(uid: Long, optionId: Long, channel: String, stdCallBack: String): Result<MangaDownloadStatusDto>

    suspend fun fetchInviteCode(): Result<InviteSummaryDto>

    suspend fun fetchDownloadQuota(): Result<BenefitStatusDto>

    suspend fun exchangeCoins(uid: Long, coins: Long): Result<MangaDownloadStatusDto>

    suspend fun purchaseCoins(uid: Long, coins: Long, channel: String, stdCallBack: String): Result<AdSessionStartResponseDto>

    suspend fun claimReward(taskId: Long, type: Long): Result<MangaDownloadStatusDto>
}

/** The benefits repository that the DI hands out under this name. */
typealias AdsRemoteSource = AccountApi

/** The download flow's host: closing an attempt is the repository's call. */
typealias AdsBenefitHost = AccountApi
