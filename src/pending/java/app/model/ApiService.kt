/*
 * Declares a Retrofit interface whose suspend functions each wrap their typed result in ApiResult,
 * leaving the outcome to be read from that wrapper. Several calls share a collection path with
 * id-addressed children. fetchAttempt and finishAttempt act on an item under the path that
 * submitAdProgress posts to. fetchOrder reads an item under the path placeOrder posts to.
 */
package app.model

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 主接口定义，
 * 描述与服务器交互的端点和参数。
 */
interface ApiService {

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/z8THPUiQ6aktEjSBNJ7SStg/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun fetchAccount(): ApiResult<InviteInfo>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/z8THPUiQ6aktEjSBNJ7SStg/zP0X3Uf8n-vJIHhCBnVVEhA")
    suspend fun submitReport(@Body body: InviteLoginRequest): ApiResult<RewardState2>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/z4K70M-A2MWdQwP6bfPPwXQ/zOiIeHKYMmTWV75i4CO4qhg")
    suspend fun startAdSession(@Body body: Duration): ApiResult<DailyStats>

    /**
     * The body defaults to an empty RewardPayload, so callers may pass only the session id while a
     * body is still serialized and sent.
     */
    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zKNhd5ZMXyyAw7W7dzyieVw/{zwhja-eF2cbvYbDHSzP-SRg}/zDua6vJfuh4ouEccvb3CAmw")
    suspend fun completeAdSession(
        @Path("zwhja-eF2cbvYbDHSzP-SRg") adSessionId: String,
        @Body body: RewardPayload = RewardPayload(),
    ): ApiResult<Acceptance>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zh5yaHupewOVXDtzqZlwtnQ")
    suspend fun fetchConfig(): ApiResult<RewardState>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zMhmlYkTQecnIRoqISm37TA/zl08uvaIgVSLbjXw8GBFeIA/z2cczSSpVDIWAVM4wHM1JYg")
    suspend fun submitRecord(@Body body: PublishedAtHolder): ApiResult<AccessDecision>

    /**
     * Both ids are Long and go out as query values, not path segments as in the comment calls.
     */
    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/zUla6-iV3nVIfnnFB5BcKvA/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun fetchMangaFromSource(
        @Query("zdCNzWNtzGiuNnKS2mf4CsQ") sourceId: Long,
        @Query("zj3sR4AAVAtj_Ue11PEr3Dw") mangaId: Long,
    ): ApiResult<DownloadAccessState>

    /**
     * Returns the same DownloadAccessState as fetchMangaFromSource and fetchAttempt, so one
     * handler can process every access-state response.
     */
    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zUla6-iV3nVIfnnFB5BcKvA/zs4z0q80ldPrnZLW98JjahA")
    suspend fun submitAttemptResult(@Body body: SyncAttempt): ApiResult<DownloadAccessState>

    /**
     * ApiResult<Unit> carries no payload, so only the wrapper tells whether finishing succeeded.
     */
    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zUla6-iV3nVIfnnFB5BcKvA/zwERMLOy1CXNYEAfWm1eq5w/{z-oI8sMPeKi8OkQVNKNt1aA}/zwRnqlKuDiVlxppB0UcKhPw")
    suspend fun finishAttempt(@Path("z-oI8sMPeKi8OkQVNKNt1aA") attemptId: String): ApiResult<Unit>

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/zUla6-iV3nVIfnnFB5BcKvA/zwERMLOy1CXNYEAfWm1eq5w/{z-oI8sMPeKi8OkQVNKNt1aA}")
    suspend fun fetchAttempt(@Path("z-oI8sMPeKi8OkQVNKNt1aA") attemptId: String): ApiResult<DownloadAccessState>

    /**
     * Posts a MangaKey to the parent path of fetchAttempt and finishAttempt.
     */
    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zUla6-iV3nVIfnnFB5BcKvA/zwERMLOy1CXNYEAfWm1eq5w")
    suspend fun submitAdProgress(@Body body: MangaKey): ApiResult<DownloadAccessState>

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/zEWsnMDxRKO3S04qFP2srgA")
    suspend fun fetchDailyStatus(): ApiResult<RewardState2>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/z1PLhYW6f_GuKY85-pU3DDA/zEKRvTLojdFvZ4uLjWqEwYQ")
    suspend fun claimReward(@Body body: RetentionDays): ApiResult<ExchangePayload>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/z8THPUiQ6aktEjSBNJ7SStg/zEtzSKCkeZWC1ckwSeNSoCQ")
    suspend fun sendFeedback(@Body body: ChapterKey): ApiResult<RewardState2>

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/z1PLhYW6f_GuKY85-pU3DDA/z-jrgoAcJUUDWFxMYvlneQw/zBuMIcQgaVUBfN5ezJ16MMA")
    suspend fun listOrders(): ApiResult<List<TitledName>>

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/z1PLhYW6f_GuKY85-pU3DDA/z-jrgoAcJUUDWFxMYvlneQw/z_15_2Se0VqJEEUf-yqcbdg")
    suspend fun listPurchases(): ApiResult<List<Offer>>

    /**
     * Returns a PaymentOrder that fetchOrder can later re-read by order number through the same
     * parent path.
     */
    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/z1PLhYW6f_GuKY85-pU3DDA/z-jrgoAcJUUDWFxMYvlneQw/zwvTCg6g53eS4UCqR2w4gCA")
    suspend fun placeOrder(@Body body: PlanInfo): ApiResult<PaymentOrder>

    @GET("z9LkBk0-CsRC5Ng6lgW7Nig/z1PLhYW6f_GuKY85-pU3DDA/z-jrgoAcJUUDWFxMYvlneQw/{zegS2QaPtQxI1HDqrM19PkQ}")
    suspend fun fetchOrder(@Path("zegS2QaPtQxI1HDqrM19PkQ") orderNo: String): ApiResult<PaymentOrder>

    @POST("z9LkBk0-CsRC5Ng6lgW7Nig/zKNhd5ZMXyyAw7W7dzyieVw/zSI015cQciVuBhUC1cKVmLg")
    suspend fun createPurchase(@Body body: PlacementEvent): ApiResult<AdSessionConfig>
}
