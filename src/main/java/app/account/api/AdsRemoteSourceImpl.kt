package app.account.api

import app.dto.AdSessionCompleteRequestDto
import app.dto.AdSessionStartRequestDto
import app.dto.ApiResultDto
import app.dto.BenefitApi
import app.dto.InviteBindRequestDto
import app.dto.MangaDownloadAttemptCreateRequestDto
import app.dto.MangaDownloadAuthorizeRequestDto
import app.dto.VipExchangeRequestDto
import app.dto.VipRechargeOrderRequestDto
import eu.kanade.tachiyomi.network.ApiException
import java.util.UUID

/** The benefits repository that the DI hands out under this name. */
typealias AdsRemoteSource = AccountApi

/** [AccountApi] over the benefits endpoints: each call unwraps the server's result envelope. */
class AdsRemoteSourceImpl(private val api: BenefitApi) : AccountApi {
    private suspend fun <T> call(block: suspend () -> ApiResultDto<T>): Result<T> = runCatching {
        val result = try {
            block()
        } catch (e: Exception) {
            throw ApiException.fromThrowable(e) ?: e
        }
        if (!result.success) {
            throw CodedApiException(result.errorCode.orEmpty(), result.message ?: result.errorCode.orEmpty())
        }
        @Suppress("UNCHECKED_CAST")
        (result.data ?: Unit) as T
    }

    private fun idempotencyKey() = "android-${System.currentTimeMillis()}-${UUID.randomUUID()}"

    override suspend fun requestVerifyCode(attemptId: String) = call { api.getMangaDownloadAttemptStatus(attemptId) }

    override suspend fun signIn(adSessionId: String, rewardGranted: Boolean, providerDegraded: Boolean) =
        call { api.completeAdSession(adSessionId, AdSessionCompleteRequestDto(null, rewardGranted, providerDegraded)) }
            .map { it.status }

    override suspend fun verifyPhone(orderNo: String) = call { api.getRechargeOrder(orderNo) }

    override suspend fun logout() = call { api.getVipRechargePlans() }

    override suspend fun bindEmail(attemptId: String) = call { api.closeMangaDownloadAttempt(attemptId) }

    override suspend fun bindInvite(phone: String, inviteCode: String?) =
        call { api.bindInvite(InviteBindRequestDto(inviteCode = phone, deviceId = inviteCode)) }

    override suspend fun refreshToken() = call { api.getStatus() }

    override suspend fun fetchAccountInfo() = call { api.getStatus() }

    override suspend fun checkIn() = call { api.getPaymentMethods() }

    override suspend fun deleteAccount() =
        call { api.startAdSession(AdSessionStartRequestDto("task_checkin_multiplier", idempotencyKey())) }

    override suspend fun changePassword(planId: String, paymentId: String) =
        call { api.createRechargeOrder(VipRechargeOrderRequestDto(planId, paymentId)) }

    override suspend fun getProfile() = call { api.getInviteStatus() }

    override suspend fun fetchVipOptions(type: Int) = call { api.createVipExchange(VipExchangeRequestDto(type)) }.map { it.status }

    override suspend fun purchaseVip(uid: Long, optionId: Long, channel: String, stdCallBack: String) =
        call { api.authorizeMangaDownload(MangaDownloadAuthorizeRequestDto(uid, optionId, channel, stdCallBack)) }

    override suspend fun fetchInviteCode() = call { api.getInviteStatus() }

    override suspend fun fetchDownloadQuota() = call { api.checkIn() }.map { it.status }

    override suspend fun exchangeCoins(uid: Long, coins: Long) = call { api.getMangaDownloadStatus(uid, coins) }

    override suspend fun purchaseCoins(uid: Long, coins: Long, channel: String, stdCallBack: String) = call {
        api.startAdSession(AdSessionStartRequestDto("manga_download_attempt", stdCallBack, uid, coins, channel))
    }

    override suspend fun claimReward(taskId: Long, type: Long) =
        call { api.startMangaDownloadAttempt(MangaDownloadAttemptCreateRequestDto(taskId, type)) }
}

/** The download flow's host: closing an attempt is the repository's call. */
typealias AdsBenefitHost = AccountApi
