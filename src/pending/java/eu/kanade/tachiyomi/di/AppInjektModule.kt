package eu.kanade.tachiyomi.di

import android.app.Application
import android.content.Context
import b5.LocalStorage
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import app.account.api.AdsBenefitController
import app.account.api.AdsClientConfig
import app.account.api.AdsDisplayController
import app.account.api.AdsRemoteSource
import app.account.api.AdsRemoteSourceImpl
import app.account.api.DeviceIdentifier
import app.account.api.MangaDownloadErrorCopy
import app.account.api.getOrCreateAdKey
import eu.kanade.tachiyomi.data.ads.RewardAdManager
import eu.kanade.tachiyomi.data.ads.RewardAdProvider
import eu.kanade.tachiyomi.data.download.DownloadDecider
import eu.kanade.tachiyomi.data.download.DownloadManagerFactory
import eu.kanade.tachiyomi.data.sync.SyncService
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
import eu.kanade.tachiyomi.ui.profile.ProfilePresenter
import eu.kanade.tachiyomi.ui.profile.edit.ProfileEditPresenter
import eu.kanade.tachiyomi.ui.profile.invite.ProfileInvitePresenter
import eu.kanade.tachiyomi.ui.profile.security.ProfileSecurityPresenter
import eu.kanade.tachiyomi.ui.profile.settings.ProfileSettingsPresenter
import eu.kanade.tachiyomi.ui.profile.vip.VipScreenModel
import eu.kanade.tachiyomi.util.system.deviceInfo
import hb.AccountRepository
import hb.AnalyticsTracker
import hb.AuthRepository
import hb.BillingClient
import hb.BillingRepository
import hb.FeatureFlags
import hb.ProfileMapper
import hb.ReferralRepository
import hb.SyncRepository
import hb.UserPreferences
import app.remote.config.ConfigApi
import app.remote.config.ImageLoaderFactory
import app.remote.config.ImageRepository
import app.remote.config.SharedPreferencesSnapshotStore
import jb.CommunityThreadService
import app.messages.StringKeys
import kotlinx.serialization.json.Json
import l5.ConfigSnapshot
import l5.ProfileStateHolder
import l5.ProfileStorage
import l5.ProfileStoreImpl
import l5.isPremium
import l5.toProfileSnapshot
import l9.resolveString
import logcat.LogPriority
import logcat.logcat
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import qa.BackupPreferences
import r3.CacheService
import retrofit2.Retrofit
import u7.InterceptorFactory
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.getInstance
import app.model.ApiService
import app.model.CommentApi
import app.model.ForumApi2
import app.model.Loader
import app.model.MiscApi
import app.model.OfferApi
import app.model.ResourceApi

class AppInjektModule(private val app: Application) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        // The singleton here is the lambda, not a token. Each call reads the session again, so a
        // login or logout is seen at once. Unlike the gateway interceptor, this token is not
        // trimmed; only an empty string maps to null.
        addSingletonFactory<() -> String?> { provideAuthTokenProvider(this) }

        addSingletonFactory<GatewayProxyClients> { createGatewayClient(this) }
        addSingletonFactory<ForumApi2> { provideConfigApi(this) }
        addSingletonFactory<CommentApi> { provideNotificationApi(this) }

        addSingletonFactory<ResourceApi> { provideProfileApi(this) }
        addSingletonFactory<OfferApi> { provideSubscriptionApi(this) }

        addSingletonFactory<ApiService> { provideAdsApi(this) }

        addSingletonFactory<MiscApi> { provideUserApi(this) }
        addSingletonFactory<Loader> { provideBenefitApi(this) }

        addSingletonFactory<ConfigApi> { provideAlreVan(this) }
        addSingletonFactory<ImageLoaderFactory> { provideImageLoader(this) }
        addSingletonFactory<ImageRepository> { provideImageRepository(this) }

        addSingletonFactory<LocalStorage> { provideLocalStorage() }

        addSingletonFactory<SyncService> { provideSyncService(this) }

        addSingletonFactory<UserSessionStore> { provideUserSession(this) }
        addSingletonFactory<ProfileStorage> { provideProfileStorage() }
        addSingletonFactory<ProfileStateHolder> { provideProfileState(this) }

        // The repositories and presenters below all take this single CommunityThreadService
        // instance, so state it holds is shared across them.
        addSingletonFactory<CommunityThreadService> { provideUserRepository(this) }

        addSingletonFactory<DownloadDecider> { provideDownloadManager(this) }

        addSingletonFactory<AdsRemoteSource> { provideAdsRepository(this) }
        addSingletonFactory<RewardAdProvider> { provideAdsProvider() }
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

        addSingletonFactory<ProfileEditPresenter> { provideProfileEditPresenter(this) }

        addSingletonFactory<ProfileInvitePresenter> { provideProfileInvitePresenter(this) }

        addSingletonFactory<ProfileSettingsPresenter> { provideProfileSettingsPresenter(this) }

        addSingletonFactory<ProfileSecurityPresenter> { provideProfileSecurityPresenter() }

        addSingletonFactory<VipScreenModel> { provideVipPresenter(this) }
    }

    /** 每次调用时读取 [UserSessionStore.accessToken]，空串返回 null。 */
    private fun provideAuthTokenProvider(registrar: InjektRegistrar): () -> String? = {
        registrar.getInstance<UserSessionStore>().accessToken.ifEmpty { null }
    }

    private fun provideAuthRepository(registrar: InjektRegistrar): AuthRepository =
        AuthRepository(registrar.getInstance<CommunityThreadService>())

    private fun provideAnalytics(registrar: InjektRegistrar): AnalyticsTracker =
        AnalyticsTracker(registrar.getInstance<CommunityThreadService>())

    private fun provideAccountRepository(registrar: InjektRegistrar): AccountRepository =
        AccountRepository(registrar.getInstance<CommunityThreadService>())

    private fun provideFeatureFlags(registrar: InjektRegistrar): FeatureFlags =
        FeatureFlags(registrar.getInstance<CommunityThreadService>())

    private fun provideProfilePresenter(registrar: InjektRegistrar): ProfilePresenter =
        ProfilePresenter(
            preferences = registrar.getInstance<CommunityThreadService>(),
            mapper = registrar.getInstance<ProfileMapper>(),
            repository = registrar.getInstance<AccountRepository>(),
            billing = registrar.getInstance<BillingClient>(),
        )

    private fun provideProfileEditPresenter(registrar: InjektRegistrar): ProfileEditPresenter =
        ProfileEditPresenter(
            repository = registrar.getInstance<BillingClient>(),
            inviteRepository = registrar.getInstance<ReferralRepository>(),
            preferences = registrar.getInstance<CommunityThreadService>(),
        )

    private fun provideProfileInvitePresenter(registrar: InjektRegistrar): ProfileInvitePresenter =
        ProfileInvitePresenter(adsRepository = registrar.getInstance<AdsRemoteSource>())

    private fun provideProfileSettingsPresenter(registrar: InjektRegistrar): ProfileSettingsPresenter =
        ProfileSettingsPresenter(preferences = registrar.getInstance<CacheService>())

    private fun provideProfileSecurityPresenter(): ProfileSecurityPresenter = ProfileSecurityPresenter()

    /** 会员页的开关快照取自 [ProfileStateHolder] 的当前状态。 */
    private fun provideVipPresenter(registrar: InjektRegistrar): VipScreenModel {
        val profileState = registrar.getInstance<ProfileStateHolder>()
        // The lambda reads `state.value` each time it is called, so the screen sees the latest
        // profile state, not the state at the time this singleton was built.
        return VipScreenModel(featureConfig = { toProfileSnapshot(profileState.state.value) })
    }

    /** 激励广告弹层；开关快照取自 [ProfileStateHolder] 的当前状态。 */
    private fun provideAdsDisplay(registrar: InjektRegistrar): AdsDisplayController {
        val profileState = registrar.getInstance<ProfileStateHolder>()
        return AdsDisplayController(
            repository = registrar.getInstance<AdsRemoteSource>(),
            provider = registrar.getInstance<RewardAdProvider>(),
            session = registrar.getInstance<UserSessionStore>(),
            unitId = resolveString(app, StringKeys.ads_unit_id),
            featureConfig = { toProfileSnapshot(profileState.state.value) },
        )
    }

    private fun provideAdsBenefit(registrar: InjektRegistrar): AdsBenefitController =
        AdsBenefitController(
            repository = registrar.getInstance<AdsRemoteSource>(),
            provider = registrar.getInstance<RewardAdProvider>(),
            session = registrar.getInstance<UserSessionStore>(),
            copy = MangaDownloadErrorCopy(
                errorTitle = resolveString(app, StringKeys.error_dialog_title),
                errorBody = resolveString(app, StringKeys.error_dialog_body),
                errorGoAd = resolveString(app, StringKeys.error_dialog_go_ad),
                revocable = resolveString(app, StringKeys.error_dialog_revocable),
                errorAutoClose = resolveString(app, StringKeys.error_dialog_auto_close),
            ),
        )

    private fun provideAdsRepository(registrar: InjektRegistrar): AdsRemoteSource =
        AdsRemoteSourceImpl(
            registrar.getInstance<ApiService>(),
            registrar.getInstance<UserSessionStore>(),
            AdsClientConfig(
                resolveString(app, StringKeys.ads_client_id),
                resolveString(app, StringKeys.ads_client_key),
                deviceInfo(app),
            ),
        ) { registrar.getInstance<ImageRepository>().refresh(true) }

    private fun provideAdsProvider(): RewardAdProvider = RewardAdManager()

    private fun provideDeviceId(): DeviceIdentifier = DeviceIdentifier()

    private fun provideProfileMapper(registrar: InjektRegistrar): ProfileMapper =
        ProfileMapper(registrar.getInstance<CommunityThreadService>())

    private fun provideBilling(registrar: InjektRegistrar): BillingRepository =
        BillingRepository(registrar.getInstance<CommunityThreadService>())

    private fun provideBillingClient(registrar: InjektRegistrar): BillingClient =
        BillingClient(registrar.getInstance<CommunityThreadService>())

    private fun provideReferral(registrar: InjektRegistrar): ReferralRepository =
        ReferralRepository(registrar.getInstance<CommunityThreadService>())

    private fun provideSyncRepository(registrar: InjektRegistrar): SyncRepository =
        SyncRepository(registrar.getInstance<CommunityThreadService>())

    private fun provideUserPreferences(registrar: InjektRegistrar): UserPreferences =
        UserPreferences(registrar.getInstance<CommunityThreadService>())

    private fun provideSyncService(registrar: InjektRegistrar): SyncService =
        SyncService(
            session = registrar.getInstance<UserSessionStore>(),
            syncToken = registrar.getInstance<BackupPreferences>(),
        )

    private fun provideProfileStorage(): ProfileStorage =
        ProfileStoreImpl(app)

    /** 远程开关由 [Loader.load] 拉取并映射为 [ConfigSnapshot]。 */
    private fun provideProfileState(registrar: InjektRegistrar): ProfileStateHolder {
        val loader = registrar.getInstance<Loader>()
        return ProfileStateHolder(
            loadConfig = {
                val f = loader.load()
                ConfigSnapshot(f.vipEnabled, f.checkInEnabled, f.rechargeEnabled, f.adsEnabled, f.inviteEnabled)
            },
            storage = registrar.getInstance<ProfileStorage>(),
        )
    }

    private fun provideUserRepository(registrar: InjektRegistrar): CommunityThreadService =
        UserRepositoryImpl(
            userApi = registrar.getInstance<MiscApi>(),
            session = registrar.getInstance<UserSessionStore>(),
            identityProvider = { UserIdentity.get(app) },
        )

    private fun provideDownloadManager(registrar: InjektRegistrar): DownloadDecider {
        val profileState = registrar.getInstance<ProfileStateHolder>()
        return DownloadManagerFactory.create(
            context = app,
            session = registrar.getInstance<UserSessionStore>(),
            downloadPreferences = registrar.getInstance<CommunityThreadService>(),
            isPremiumUser = { profileState.state.value.isPremium },
        )
    }

    private fun provideUserSession(registrar: InjektRegistrar): UserSessionStore =
        UserPrefsStore(app, registrar.getInstance<Json>())

    private fun provideConfigApi(registrar: InjektRegistrar): ForumApi2 =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(ForumApi2::class.java)

    private fun provideNotificationApi(registrar: InjektRegistrar): CommentApi =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(CommentApi::class.java)

    private fun provideProfileApi(registrar: InjektRegistrar): ResourceApi =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(ResourceApi::class.java)

    private fun provideSubscriptionApi(registrar: InjektRegistrar): OfferApi =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(OfferApi::class.java)

    private fun provideAdsApi(registrar: InjektRegistrar): ApiService =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(ApiService::class.java)

    private fun provideUserApi(registrar: InjektRegistrar): MiscApi =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(MiscApi::class.java)

    private fun provideBenefitApi(registrar: InjektRegistrar): Loader =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(Loader::class.java)

    private fun provideAlreVan(registrar: InjektRegistrar): ConfigApi =
        registrar.getInstance<GatewayProxyClients>().retrofit.create(ConfigApi::class.java)

    /**
     * 网关客户端：基于 [NetworkHelper.nonCloudflareClient] 派生，依次追加标记拦截器、加解密、
     * Bearer 鉴权、会话过期处理与网关请求/响应拦截器，并以此构建 Retrofit。
     */
    private fun createGatewayClient(registrar: InjektRegistrar): GatewayProxyClients {
        val helper = registrar.getInstance<NetworkHelper>()
        val session = registrar.getInstance<UserSessionStore>()
        // The converter uses a copy of the shared Json with its own settings. Unknown keys are
        // ignored, and invalid values for non-null fields with defaults fall back to the default.
        // Null properties are left out when encoding, while default values are written.
        val gsonLike = Json(registrar.getInstance<Json>()) {
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
            explicitNulls = false
            encodeDefaults = true
        }
        val baseUrl = ServerUrls.apiUrl
        val gatewayProxyUrl = ServerUrls.fallbackUrl
        val appInfo = NetworkConfigs.create(app)
        registrar.logcat(LogPriority.INFO) { "GatewayProxy: baseUrl=$baseUrl" }
        val client = helper.nonCloudflareClient.newBuilder()
            .addInterceptor(InterceptorFactory.create("gateway-proxy"))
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
                        return chain.proceed(builder.header("X-Benefit-Ad-Key", getOrCreateAdKey(app)).build())
                    }
                },
            )
            .addInterceptor(SessionExpiredInterceptor(session) { initNetworkHelper() })
            .addInterceptor(GatewayRequestInterceptor(gatewayProxyUrl, appInfo))
            .addInterceptor(GatewayResponseInterceptor(gatewayProxyUrl, appInfo))
            .build()
        // Retrofit rejects a base URL whose path does not end in '/', so ServerUrls.apiUrl must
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

    private fun provideImageLoader(registrar: InjektRegistrar): ImageLoaderFactory =
        SharedPreferencesSnapshotStore(app, registrar.getInstance<Json>())

    private fun provideLocalStorage(): LocalStorage =
        LocalStorage(app)

    private fun provideImageRepository(registrar: InjektRegistrar): ImageRepository {
        val routesApi = registrar.getInstance<ConfigApi>()
        val client = registrar.getInstance<NetworkHelper>().client
        // The probe times the full round trip. The start mark is taken before `execute`, so
        // connection setup is included. The body is read to the end, so transfer time counts too.
        return ImageRepository(
            loadConfig = routesApi::alreVan,
            // 测速探测：成功时返回读取完包体的耗时（毫秒），非成功状态或异常返回 null
            probe = { baseUrl, path ->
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
                        resp.body.bytes()
                        (System.nanoTime() - start) / 1_000_000
                    }
                }.getOrNull()
            },
            store = registrar.getInstance<ImageLoaderFactory>(),
        )
    }
}
