package eu.kanade.tachiyomi.di

import android.app.Application
import android.content.Context
// PENDING import b5.LocalStorage
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
// PENDING import app.account.api.AdsBenefitController
// PENDING import app.account.api.AdsClientConfig
// PENDING import app.account.api.AdsDisplayController
import app.account.api.AdsRemoteSource
// PENDING import app.account.api.DeviceIdentifier
// PENDING import app.account.api.MangaDownloadErrorCopy
import app.account.api.getOrCreateAdKey
import app.dto.BenefitApi
import config.toProfileSnapshot
import eu.kanade.tachiyomi.data.ads.RewardAdManager
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import backup.BackupService
import eu.kanade.tachiyomi.data.download.DownloadDecider
import eu.kanade.tachiyomi.data.download.DownloadManager
import eu.kanade.tachiyomi.data.download.DownloadManagerFactory
// PENDING import eu.kanade.tachiyomi.data.sync.SyncService
import eu.kanade.tachiyomi.data.user.UserIdentity
import eu.kanade.tachiyomi.data.user.UserPrefsStore
import eu.kanade.tachiyomi.data.user.UserRepositoryImpl
import eu.kanade.tachiyomi.data.user.UserSessionStore
import eu.kanade.tachiyomi.network.EncryptedJsonInterceptor
import eu.kanade.tachiyomi.network.GatewayProxyClients
import eu.kanade.tachiyomi.network.GatewayRequestInterceptor
import eu.kanade.tachiyomi.network.GatewayResponseInterceptor
import eu.kanade.tachiyomi.network.NetworkConfigs
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.network.NotificationFactory
import eu.kanade.tachiyomi.network.ServerUrls
import eu.kanade.tachiyomi.network.SessionExpiredInterceptor
// PENDING import eu.kanade.tachiyomi.ui.profile.ProfilePresenter
import eu.kanade.tachiyomi.ui.profile.edit.ProfileEditPresenter
// PENDING import eu.kanade.tachiyomi.ui.profile.invite.ProfileInvitePresenter
import eu.kanade.tachiyomi.ui.profile.security.ProfileSecurityPresenter
import eu.kanade.tachiyomi.ui.profile.settings.ProfileSettingsPresenter
import eu.kanade.tachiyomi.ui.profile.vip.VipScreenModel
// PENDING import eu.kanade.tachiyomi.util.system.deviceInfo
// PENDING import hb.AccountRepository
// PENDING import hb.AnalyticsTracker
// PENDING import hb.AuthRepository
// PENDING import hb.BillingClient
// PENDING import hb.BillingRepository
// PENDING import hb.FeatureFlags
// PENDING import hb.ProfileMapper
// PENDING import hb.ReferralRepository
// PENDING import hb.SyncRepository
// PENDING import hb.UserPreferences
import app.remote.config.ConfigApi
import app.reward.BenefitRepository
import app.reward.ErrorMessages
import app.reward.MangaDownloadErrorCopy
import app.reward.RewardedAdLauncher
import app.reward.RewardedBenefitManager
import app.reward.TokenPool
import app.reward.VipRepositoryImpl
import eu.kanade.tachiyomi.R
import app.alrevan.AlreVanApi
import app.alrevan.RouteCache
import app.alrevan.RouteStorage
import app.alrevan.SharedPrefsRouteStorage
import app.dto.CommunityApi
import app.dto.CommunityApi2
import app.dto.ContentApi
import app.dto.MangaCommentApi
import app.dto.StartupConfigApi
import app.startup.ProfileStateHolder
import app.startup.StartupFeatureConfig
import app.startup.StartupFeatureConfigSource
import app.startup.StartupFeatureConfigStore
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import eu.kanade.tachiyomi.data.download.DownloadAccessManager
import profile.ProfileRepository
import session.BenefitSession
import reading.ReadingService
import com.google.gson.Gson
import jb.CommunityThreadService
// PENDING import app.messages.StringKeys
import kotlinx.serialization.json.Json
// PENDING import l5.toProfileSnapshot
// PENDING import l9.resolveString
import logcat.LogPriority
import logcat.logcat
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
// PENDING import qa.BackupPreferences
// PENDING import r3.CacheService
import repository.MangaRepository
import app.dto.FavoritesSyncApi
import chapterinteractor.GetChapter
import chapterinteractor.UpdateChapter
import eu.kanade.domain.manga.interactor.UpdateManga
import eu.kanade.tachiyomi.data.sync.LibrarySyncManager
import historyinteractor.GetHistory
import library.LibraryPreferences
import mangainteractor.GetLibraryManga
import mangainteractor.GetMangaByUrlAndSourceId
import mangainteractor.NetworkToLocalManga
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
// PENDING import u7.InterceptorFactory
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addFactory
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get
// PENDING import app.model.ApiService
import app.model.CommentApi
// PENDING import app.model.ForumApi2
// PENDING import app.model.Loader
// PENDING import app.model.MiscApi
// PENDING import app.model.OfferApi
// PENDING import app.model.ResourceApi

class AppInjektModule(private val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        // The singleton here is the lambda, not a token. Each call reads the session again, so a
        // login or logout is seen at once. Unlike the gateway interceptor, this token is not
        // trimmed; only an empty string maps to null.
        addSingletonFactory<() -> String?> { provideAuthTokenProvider(this) }

        addSingleton<Application>(app)
        addSingleton<Context>(app)
        addSingletonFactory { Json { ignoreUnknownKeys = true; explicitNulls = false } }
        addSingletonFactory { NetworkHelper(app) }
        addSingletonFactory { TokenPool() }

        addSingletonFactory<GatewayProxyClients> { createGatewayClient(this) }
        /* PENDING: these interfaces wait in src/pending/java (their model classes are missing)
        addSingletonFactory<ForumApi2> { provideConfigApi(this) }
        */
        addSingletonFactory<CommentApi> { provideNotificationApi(this) }
        /* PENDING
        addSingletonFactory<ResourceApi> { provideProfileApi(this) }
        addSingletonFactory<OfferApi> { provideSubscriptionApi(this) }

        addSingletonFactory<ApiService> { provideAdsApi(this) }

        addSingletonFactory<MiscApi> { provideUserApi(this) }
        addSingletonFactory<Loader> { provideBenefitApi(this) }
        */
        // The readable API twins that the callers use (Gson models), on the same gateway client.
        addSingletonFactory<CommunityApi> { readableRetrofit(this).create(CommunityApi::class.java) }
        addSingletonFactory<CommunityApi2> { readableRetrofit(this).create(CommunityApi2::class.java) }
        addSingletonFactory<StartupConfigApi> { readableRetrofit(this).create(StartupConfigApi::class.java) }
        addSingletonFactory<ContentApi> { readableRetrofit(this).create(ContentApi::class.java) }
        addSingletonFactory<AlreVanApi> { readableRetrofit(this).create(AlreVanApi::class.java) }
        addSingletonFactory<BenefitApi> { readableRetrofit(this).create(BenefitApi::class.java) }
        // The benefits repository over the benefits API: the screens call it as AccountApi, the
        // rewarded ads and the reader as BenefitRepository.
        addSingletonFactory { provideAdsRepository(this) }
        addSingletonFactory<AdsRemoteSource> { get<VipRepositoryImpl>() }
        addSingletonFactory<BenefitRepository> { get<VipRepositoryImpl>() }
        addSingletonFactory<VipScreenModel> { provideVipPresenter(this) }
        addSingletonFactory<MangaCommentApi> { readableRetrofit(this).create(MangaCommentApi::class.java) }
        addSingletonFactory { MangaRepository(app) }
        addSingletonFactory<FavoritesSyncApi> { readableRetrofit(this).create(FavoritesSyncApi::class.java) }
        addSingletonFactory { LibraryPreferences(app) }
        addSingletonFactory { GetLibraryManga(get()) }
        addSingletonFactory { GetHistory(get()) }
        addSingletonFactory { GetChapter(get()) }
        addSingletonFactory { UpdateChapter(get()) }
        addSingletonFactory { GetMangaByUrlAndSourceId(get()) }
        addSingletonFactory { NetworkToLocalManga(get()) }
        addSingletonFactory { UpdateManga(get()) }

        addSingletonFactory<ConfigApi> { provideAlreVan(this) }
        addSingletonFactory<RouteStorage> { provideImageLoader(this) }
        addSingletonFactory<RouteCache> { provideImageRepository(this) }

        /* PENDING
        addSingletonFactory<LocalStorage> { provideLocalStorage() }
        */
        // The library's favourites sync (SyncService in the first commit's registration).
        addSingletonFactory<LibrarySyncManager> { provideSyncService(this) }
        addSingletonFactory<UserSessionStore> { provideUserSession(this) }
        addSingletonFactory<StartupFeatureConfigSource> { provideProfileStorage() }
        addSingletonFactory<ProfileStateHolder> { provideProfileState(this) }
        addSingletonFactory<RewardAdProvider> { provideAdsProvider() }
        // The rewarded ads (the reader's "watch ad", the download unlock) over the benefits API.
        addSingletonFactory { provideRewardedAdLauncher(this) }
        addSingletonFactory { provideRewardedBenefitManager(this) }

        // The repositories and presenters below all take this single CommunityThreadService
        // instance, so state it holds is shared across them.
        addSingletonFactory<CommunityThreadService> { provideUserRepository(this) }

        addSingletonFactory<ProfileEditPresenter> { provideProfileEditPresenter(this) }

        // One per visit of the settings page: its logged-out state ends the page.
        addFactory<ProfileSettingsPresenter> { provideProfileSettingsPresenter(this) }

        addSingletonFactory<ProfileSecurityPresenter> { provideProfileSecurityPresenter() }
        addSingletonFactory { ReaderPreferences() }
        addSingletonFactory { ReadingService() }
        // The reader's own services: its session switches, benefit status and downloads access.
        addSingletonFactory { BenefitSession() }
        addSingletonFactory { ProfileRepository() }
        addSingletonFactory { DownloadAccessManager() }

        addSingletonFactory<DownloadDecider> { provideDownloadManager(this) }
        addSingletonFactory { DownloadManager(app) }
        addSingletonFactory { BackupService(app) }
        /* PENDING

        addSingletonFactory<DeviceIdentifier> { provideDeviceId() }
        // Both ads controllers receive the same AdsRemoteSource, RewardAdProvider and
        // UserSessionStore singletons, so they share one reward ad manager and one session.
        addSingletonFactory<AdsDisplayController> { provideAdsDisplay(this) }
        addSingletonFactory<AdsBenefitController> { provideAdsBenefit(this) }

        addSingletonFactory<ProfileMapper> { provideProfileMapper(this) }
        addSingletonFactory<BillingRepository> { provideBilling(this) }
        addSingletonFactory<BillingClient> { provideBillingClient(this) }
        addSingletonFactory<ReferralRepository> { provideReferral(this) }

        addSingletonFactory<SyncRepository> { provideSyncRepository(this) }

        addSingletonFactory<UserPreferences> { provideUserPreferences(this) }

        addSingletonFactory<AuthRepository> { provideAuthRepository(this) }

        addSingletonFactory<AnalyticsTracker> { provideAnalytics(this) }

        addSingletonFactory<AccountRepository> { provideAccountRepository(this) }

        addSingletonFactory<FeatureFlags> { provideFeatureFlags(this) }

        addSingletonFactory<ProfilePresenter> { provideProfilePresenter(this) }

        addSingletonFactory<ProfileInvitePresenter> { provideProfileInvitePresenter(this) }

        */
    }

    /** 每次调用时读取 [UserSessionStore.accessToken]，空串返回 null。 */
    private fun provideAuthTokenProvider(registrar: InjektRegistrar): () -> String? = {
        registrar.get<UserSessionStore>().accessToken.ifEmpty { null }
    }

    /** 会员页的开关快照取自 [ProfileStateHolder] 的当前状态。 */
    private fun provideVipPresenter(registrar: InjektRegistrar): VipScreenModel {
        val profileState = registrar.get<ProfileStateHolder>()
        // The lambda reads `state.value` each time it is called, so the screen sees the latest
        // profile state, not the state at the time this singleton was built.
        return VipScreenModel(featureConfig = { toProfileSnapshot(profileState.state.value) })
    }

    /** When the server's VIP state flips, the image routes are fetched and measured again. */
    private fun provideAdsRepository(registrar: InjektRegistrar): VipRepositoryImpl =
        VipRepositoryImpl(
            registrar.get<BenefitApi>(),
            registrar.get<UserSessionStore>(),
            ErrorMessages(app.getString(R.string.reward_fallback_error), app.getString(R.string.reward_server_error)),
        ) { registrar.get<RouteCache>().refreshRoutes(true) }

    private fun provideAdsProvider(): RewardAdProvider = RewardAdManager()

    private fun provideRewardedAdLauncher(registrar: InjektRegistrar): RewardedAdLauncher {
        val profileState = registrar.get<ProfileStateHolder>()
        return RewardedAdLauncher(
            benefitRepository = registrar.get<BenefitRepository>(),
            rewardedAdPlayer = registrar.get<RewardAdProvider>(),
            preferences = registrar.get<UserSessionStore>(),
            rewardName = app.getString(R.string.reward_reading_ad_name),
            featureConfig = { profileState.state.value },
        )
    }

    private fun provideRewardedBenefitManager(registrar: InjektRegistrar): RewardedBenefitManager =
        RewardedBenefitManager(
            benefitRepository = registrar.get<BenefitRepository>(),
            rewardedAdPlayer = registrar.get<RewardAdProvider>(),
            preferences = registrar.get<UserSessionStore>(),
            errorCopy = MangaDownloadErrorCopy(
                rewardName = app.getString(R.string.reward_download_ad_name),
                loginRequired = app.getString(R.string.reward_login_required),
                authorizationFailed = app.getString(R.string.reward_authorization_failed),
                attemptMissing = app.getString(R.string.reward_attempt_missing),
                requestExpired = app.getString(R.string.reward_request_expired),
            ),
        )

    /* PENDING: the types below are missing
    private fun provideAuthRepository(registrar: InjektRegistrar): AuthRepository =
        AuthRepository(registrar.get<CommunityThreadService>())

    private fun provideAnalytics(registrar: InjektRegistrar): AnalyticsTracker =
        AnalyticsTracker(registrar.get<CommunityThreadService>())

    private fun provideAccountRepository(registrar: InjektRegistrar): AccountRepository =
        AccountRepository(registrar.get<CommunityThreadService>())

    private fun provideFeatureFlags(registrar: InjektRegistrar): FeatureFlags =
        FeatureFlags(registrar.get<CommunityThreadService>())

    private fun provideProfilePresenter(registrar: InjektRegistrar): ProfilePresenter =
        ProfilePresenter(
            preferences = registrar.get<CommunityThreadService>(),
            mapper = registrar.get<ProfileMapper>(),
            repository = registrar.get<AccountRepository>(),
            billing = registrar.get<BillingClient>(),
        )

    private fun provideProfileInvitePresenter(registrar: InjektRegistrar): ProfileInvitePresenter =
        ProfileInvitePresenter(adsRepository = registrar.get<AdsRemoteSource>())


    /** 激励广告弹层；开关快照取自 [ProfileStateHolder] 的当前状态。 */
    private fun provideAdsDisplay(registrar: InjektRegistrar): AdsDisplayController {
        val profileState = registrar.get<ProfileStateHolder>()
        return AdsDisplayController(
            repository = registrar.get<AdsRemoteSource>(),
            provider = registrar.get<RewardAdProvider>(),
            session = registrar.get<UserSessionStore>(),
            unitId = resolveString(app, StringKeys.ads_unit_id),
            featureConfig = { toProfileSnapshot(profileState.state.value) },
        )
    }

    private fun provideAdsBenefit(registrar: InjektRegistrar): AdsBenefitController =
        AdsBenefitController(
            repository = registrar.get<AdsRemoteSource>(),
            provider = registrar.get<RewardAdProvider>(),
            session = registrar.get<UserSessionStore>(),
            copy = MangaDownloadErrorCopy(
                errorTitle = resolveString(app, StringKeys.error_dialog_title),
                errorBody = resolveString(app, StringKeys.error_dialog_body),
                errorGoAd = resolveString(app, StringKeys.error_dialog_go_ad),
                revocable = resolveString(app, StringKeys.error_dialog_revocable),
                errorAutoClose = resolveString(app, StringKeys.error_dialog_auto_close),
            ),
        )


    private fun provideDeviceId(): DeviceIdentifier = DeviceIdentifier()

    private fun provideProfileMapper(registrar: InjektRegistrar): ProfileMapper =
        ProfileMapper(registrar.get<CommunityThreadService>())

    private fun provideBilling(registrar: InjektRegistrar): BillingRepository =
        BillingRepository(registrar.get<CommunityThreadService>())

    private fun provideBillingClient(registrar: InjektRegistrar): BillingClient =
        BillingClient(registrar.get<CommunityThreadService>())

    private fun provideReferral(registrar: InjektRegistrar): ReferralRepository =
        ReferralRepository(registrar.get<CommunityThreadService>())

    private fun provideSyncRepository(registrar: InjektRegistrar): SyncRepository =
        SyncRepository(registrar.get<CommunityThreadService>())

    private fun provideUserPreferences(registrar: InjektRegistrar): UserPreferences =
        UserPreferences(registrar.get<CommunityThreadService>())

    */
    private fun provideSyncService(registrar: InjektRegistrar): LibrarySyncManager =
        LibrarySyncManager(
            accountUserPreferences = registrar.get<UserSessionStore>(),
            libraryPreferences = registrar.get<LibraryPreferences>(),
        )

    private fun provideProfileStorage(): StartupFeatureConfigSource =
        StartupFeatureConfigStore(app)

    /** 远程开关由 [StartupConfigApi.fetchStartupConfig] 拉取并映射为 [StartupFeatureConfig]。 */
    private fun provideProfileState(registrar: InjektRegistrar): ProfileStateHolder {
        val loader = registrar.get<StartupConfigApi>()
        return ProfileStateHolder(
            loadConfig = {
                val f = loader.fetchStartupConfig()
                StartupFeatureConfig(f.vipEnabled, f.checkInEnabled, f.rechargeEnabled, f.adsEnabled, f.inviteEnabled)
            },
            storage = registrar.get<StartupFeatureConfigSource>(),
        )
    }

    private fun provideProfileEditPresenter(registrar: InjektRegistrar): ProfileEditPresenter =
        ProfileEditPresenter(
            context = app,
            users = registrar.get<CommunityThreadService>(),
        )

    private fun provideProfileSettingsPresenter(registrar: InjektRegistrar): ProfileSettingsPresenter =
        ProfileSettingsPresenter(context = app, users = registrar.get<CommunityThreadService>())

    private fun provideProfileSecurityPresenter(): ProfileSecurityPresenter = ProfileSecurityPresenter()

    private fun provideUserRepository(registrar: InjektRegistrar): CommunityThreadService =
        UserRepositoryImpl(
            userApi = registrar.get<CommunityApi>(),
            session = registrar.get<UserSessionStore>(),
            identityProvider = { UserIdentity.getOrCreateDeviceId(app) },
        )

    private fun provideDownloadManager(registrar: InjektRegistrar): DownloadDecider {
        val users = registrar.get<CommunityThreadService>()
        return DownloadManagerFactory.create(
            context = app,
            session = registrar.get<UserSessionStore>(),
            downloadPreferences = users,
            // The profile state holds no premium mark; the signed-in user's VIP is it.
            isPremiumUser = { users.currentUser.value?.isVip == true },
        )
    }

    private fun provideUserSession(registrar: InjektRegistrar): UserSessionStore =
        UserPrefsStore(app, registrar.get<Json>())

    /* PENDING
    private fun provideConfigApi(registrar: InjektRegistrar): ForumApi2 =
        registrar.get<GatewayProxyClients>().retrofit.create(ForumApi2::class.java)
    */

    private fun provideNotificationApi(registrar: InjektRegistrar): CommentApi =
        registrar.get<GatewayProxyClients>().retrofit.create(CommentApi::class.java)

    /* PENDING
    private fun provideProfileApi(registrar: InjektRegistrar): ResourceApi =
        registrar.get<GatewayProxyClients>().retrofit.create(ResourceApi::class.java)

    private fun provideSubscriptionApi(registrar: InjektRegistrar): OfferApi =
        registrar.get<GatewayProxyClients>().retrofit.create(OfferApi::class.java)

    private fun provideAdsApi(registrar: InjektRegistrar): ApiService =
        registrar.get<GatewayProxyClients>().retrofit.create(ApiService::class.java)

    private fun provideUserApi(registrar: InjektRegistrar): MiscApi =
        registrar.get<GatewayProxyClients>().retrofit.create(MiscApi::class.java)

    private fun provideBenefitApi(registrar: InjektRegistrar): Loader =
        registrar.get<GatewayProxyClients>().retrofit.create(Loader::class.java)

    */
    /** The gateway's Retrofit with Gson models, for the readable API interfaces. */
    private fun readableRetrofit(registrar: InjektRegistrar): Retrofit =
        registrar.get<GatewayProxyClients>().retrofit.newBuilder()
            .apply { converterFactories().clear() }
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    private fun provideAlreVan(registrar: InjektRegistrar): ConfigApi =
        registrar.get<GatewayProxyClients>().retrofit.create(ConfigApi::class.java)

    /**
     * 网关客户端：基于 [NetworkHelper.nonCloudflareClient] 派生，依次追加标记拦截器、加解密、
     * Bearer 鉴权、会话过期处理与网关请求/响应拦截器，并以此构建 Retrofit。
     */
    private fun createGatewayClient(registrar: InjektRegistrar): GatewayProxyClients {
        val helper = registrar.get<NetworkHelper>()
        val session = registrar.get<UserSessionStore>()
        // The converter uses a copy of the shared Json with its own settings. Unknown keys are
        // ignored, and invalid values for non-null fields with defaults fall back to the default.
        // Null properties are left out when encoding, while default values are written.
        val gsonLike = Json(registrar.get<Json>()) {
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
            explicitNulls = false
            encodeDefaults = true
        }
        val baseUrl = ServerUrls.INSTANCE.apiUrl
        val gatewayProxyUrl = ServerUrls.INSTANCE.fallbackUrl
        val appInfo = NetworkConfigs.create(app)
        registrar.logcat(LogPriority.INFO) { "GatewayProxy: baseUrl=$baseUrl" }
        val client = helper.nonCloudflareClient.newBuilder()
            // PENDING: u7.InterceptorFactory is a hidden name that the tree doesn't hold
            // .addInterceptor(InterceptorFactory.create("gateway-proxy"))
            .addInterceptor(EncryptedJsonInterceptor())
            // 附加 Bearer 令牌；/benefits 请求另带广告密钥头
            .addInterceptor(
                object : Interceptor {
                    // Application interceptors run in the order they are added, so this one sees
                    // the request after the tagging and encryption interceptors and before the
                    // session and gateway ones. On the way back, responses pass through them in
                    // reverse.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val request = chain.request()
                        val token = session.accessToken.trim()
                        val builder = request.newBuilder()
                        if (token.isNotEmpty()) {
                            // `header` replaces any Authorization value already set on the
                            // request. A blank or whitespace-only token sends no Authorization
                            // header at all, because the token is trimmed before the check.
                            builder.header("Authorization", "Bearer $token")
                        }
                        // This is a substring match on the encoded path, so any path containing
                        // "/benefits" anywhere gets the ad key header, including nested paths. All
                        // other requests go out with only the optional Authorization header.
                        if (!request.url.encodedPath.contains("/benefits")) {
                            return chain.proceed(builder.build())
                        }
                        return chain.proceed(builder.header("X-Benefit-Ad-Key", app.getOrCreateAdKey()).build())
                    }
                },
            )
            .addInterceptor(SessionExpiredInterceptor(session) { initNetworkHelper() })
            .addInterceptor(GatewayRequestInterceptor(gatewayProxyUrl, appInfo))
            .addInterceptor(GatewayResponseInterceptor(gatewayProxyUrl, appInfo))
            .build()
        // Retrofit rejects a base URL whose path does not end in '/', so ServerUrls.INSTANCE.apiUrl must
        // keep that form. Every API interface below is created from this one Retrofit and shares
        // this client.
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(gsonLike.asConverterFactory("application/json".toMediaType()))
            .build()
        return GatewayProxyClients(client, retrofit)
    }

    /** 会话过期时显示通知。 */
    private fun initNetworkHelper() {
        // The application context is used so the notification does not hold on to any
        // shorter-lived context.
        val ctx: Context = app.applicationContext
        NotificationFactory.showNotification(ctx)
    }

    private fun provideImageLoader(registrar: InjektRegistrar): RouteStorage =
        SharedPrefsRouteStorage(app, Gson())

    /* PENDING
    private fun provideLocalStorage(): LocalStorage =
        LocalStorage(app)
    */

    private fun provideImageRepository(registrar: InjektRegistrar): RouteCache {
        val routesApi = registrar.get<AlreVanApi>()
        val client = registrar.get<NetworkHelper>().client
        // The probe times the full round trip. The start mark is taken before `execute`, so
        // connection setup is included. The body is read to the end, so transfer time counts too.
        return RouteCache(
            fetchRoutes = routesApi::getAlreVan,
            // 测速探测：成功时返回读取完包体的耗时（毫秒），非成功状态或异常返回 null
            benchmark = { baseUrl, path ->
                val req = Request.Builder()
                    .url(baseUrl.trimEnd('/') + path)
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .build()
                val start = System.nanoTime()
                runCatching {
                    // `runCatching` turns connect, timeout and read failures into null, the same
                    // result as a non-2xx status. This probe uses the plain NetworkHelper client,
                    // so none of the gateway interceptors or auth headers apply.
                    client.newCall(req).execute().use { resp ->
                        if (!resp.isSuccessful) return@use null
                        // The bytes are read only to drain the body and are then discarded.
                        // Integer division truncates, so 1_999_999 ns reports 1 ms.
                        resp.body?.bytes()
                        (System.nanoTime() - start) / 1_000_000
                    }
                }.getOrNull()
            },
            storage = registrar.get<RouteStorage>(),
        )
    }
}
