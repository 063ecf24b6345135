/*
 * Declares the benefit service endpoints as Retrofit suspend functions, and each one wraps its
 * payload in ApiResultDto. The paths are relative, so Retrofit resolves them against its base URL;
 * a path segment in the base URL survives only if it ends with a slash. Ad sessions and manga
 * download attempts are addressed by an id placed in the URL path, while VIP, check-in,
 * reading-gate, chapter-access and invite calls send or receive their own request and response
 * types.
 */
package app.dto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BenefitApi {
    @GET("benefits/status")
    suspend fun getStatus(): ApiResultDto<BenefitStatusDto>

    @GET("benefits/vip/recharge/plans")
    suspend fun getVipRechargePlans(): ApiResultDto<List<VipRechargePlanDto>>

    @GET("benefits/vip/recharge/payment-methods")
    suspend fun getPaymentMethods(): ApiResultDto<List<VipPaymentMethodDto>>

    @POST("benefits/vip/exchanges")
    suspend fun createVipExchange(@Body request: VipExchangeRequestDto): ApiResultDto<VipExchangeResponseDto>

    @POST("benefits/vip/recharge/orders")
    suspend fun createRechargeOrder(@Body request: VipRechargeOrderRequestDto): ApiResultDto<VipRechargeOrderDto>

    /**
     * Retrofit URL-encodes orderNo before substituting it, so a value containing a slash stays
     * within one path segment.
     */
    @GET("benefits/vip/recharge/orders/{orderNo}")
    suspend fun getRechargeOrder(@Path("orderNo") orderNo: String): ApiResultDto<VipRechargeOrderDto>

    @POST("benefits/checkin")
    suspend fun checkIn(): ApiResultDto<CheckInResponseDto>

    @POST("benefits/ad-sessions/start")
    suspend fun startAdSession(@Body request: AdSessionStartRequestDto): ApiResultDto<AdSessionStartResponseDto>

    /**
     * The default argument means a body is always sent. Callers that omit it post an empty
     * AdSessionCompleteRequestDto.
     */
    @POST("benefits/ad-sessions/{adSessionId}/complete")
    suspend fun completeAdSession(
        @Path("adSessionId") adSessionId: String,
        @Body request: AdSessionCompleteRequestDto = AdSessionCompleteRequestDto()
    ): ApiResultDto<AdSessionCompleteResponseDto>

    @POST("benefits/reading/gate")
    suspend fun readingGate(@Body request: ReadingGateRequestDto): ApiResultDto<ReadingAdStatusDto>

    @POST("benefits/chapters/access/check")
    suspend fun checkChapterAccess(@Body request: ChapterAccessCheckRequestDto): ApiResultDto<ChapterAccessCheckResponseDto>

    /**
     * Both ids go into the query string; for example, sourceId=3 and mangaId=42 produce
     * benefits/manga-downloads/status?sourceId=3&mangaId=42.
     */
    @GET("benefits/manga-downloads/status")
    suspend fun getMangaDownloadStatus(
        @Query("sourceId") sourceId: Long,
        @Query("mangaId") mangaId: Long
    ): ApiResultDto<MangaDownloadStatusDto>

    @POST("benefits/manga-downloads/authorize")
    suspend fun authorizeMangaDownload(@Body request: MangaDownloadAuthorizeRequestDto): ApiResultDto<MangaDownloadStatusDto>

    @POST("benefits/manga-downloads/attempts")
    suspend fun startMangaDownloadAttempt(@Body request: MangaDownloadAttemptCreateRequestDto): ApiResultDto<MangaDownloadStatusDto>

    /**
     * With Unit as the payload type, only the wrapper's own fields carry the outcome of closing
     * the attempt.
     */
    @POST("benefits/manga-downloads/attempts/{attemptId}/close")
    suspend fun closeMangaDownloadAttempt(@Path("attemptId") attemptId: String): ApiResultDto<Unit>

    @GET("benefits/manga-downloads/attempts/{attemptId}")
    suspend fun getMangaDownloadAttemptStatus(@Path("attemptId") attemptId: String): ApiResultDto<MangaDownloadStatusDto>

    @GET("benefits/invite/status")
    suspend fun getInviteStatus(): ApiResultDto<InviteSummaryDto>

    /**
     * Binding returns a full BenefitStatusDto, which is the same type getStatus returns.
     */
    @POST("benefits/invite/bind")
    suspend fun bindInvite(@Body request: InviteBindRequestDto): ApiResultDto<BenefitStatusDto>

    @POST("benefits/invite/reading-confirm")
    suspend fun confirmInviteReading(@Body request: InviteReadingConfirmRequestDto): ApiResultDto<BenefitStatusDto>
}
