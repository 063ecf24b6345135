/*
 * Registers app-wide singletons with Injekt, all built around one shared HttpClient. The client is
 * an OkHttpEngine created from the Application. Each other factory looks that client up from the
 * registrar when its own singleton is first requested, so every service gets the same instance.
 * LibraryUpdater also needs an n9.SourceConfig. This module registers none, so another
 * registration must supply it before LibraryUpdater is resolved.
 */
package eu.kanade.tachiyomi.di

import a5.BackupService
import ab.LibraryUpdater
import android.app.Application
import ba.NotificationService
import eu.kanade.domain.track.service.TrackService
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.network.NetworkHelper2
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import j3.CoverCache
import la.ReadingService
import m9.HttpClient
import m9.OkHttpEngine
import n9.SourceConfig
import o3.ExtensionService
import qa.BackupPreferences
import qa.PreviewStore
import r3.CacheService
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar

/**
 * App-side Injekt wiring: the shared [HttpClient] and the services built on it.
 */
internal class AppModule(val app: Application) : InjektModule {

    /**
     * Singleton factories run only on first request, so lookups between them do not depend on the
     * order of these calls.
     */
    override fun InjektRegistrar.registerInjectables() {
        // The explicit type argument registers the factory under HttpClient rather than
        // OkHttpEngine. Without it, the getInstance<HttpClient>() lookups in the providers below
        // would not find it.
        addSingletonFactory<HttpClient> { provideHttpClient(this@AppModule) }
        addSingletonFactory { provideNetworkHelper(registrar = this@registerInjectables) }
        addSingletonFactory { provideExtensionService(registrar = this@registerInjectables) }
        addSingletonFactory { provideBackupService(registrar = this@registerInjectables) }
        addSingletonFactory { providePreviewService(registrar = this@registerInjectables) }
        addSingletonFactory { providePreviewStore(registrar = this@registerInjectables) }
        addSingletonFactory { provideReaderSettings(registrar = this@registerInjectables) }
        addSingletonFactory { provideTrackService(registrar = this@registerInjectables) }
        addSingletonFactory { provideReadingService(registrar = this@registerInjectables) }
        addSingletonFactory { provideNotificationService(registrar = this@registerInjectables) }

        addSingletonFactory { provideLibraryUpdater(registrar = this@registerInjectables) }
        addSingletonFactory { provideCacheService(registrar = this@registerInjectables) }
        // CoverCache needs the Application as well as the client, so the module is passed
        // alongside the registrar.
        addSingletonFactory { provideCoverCache(app = this@AppModule, registrar = this@registerInjectables) }
        addSingletonFactory { providePrivalioService(registrar = this@registerInjectables) }
    }

    /**
     * Like the providers below, this resolves the shared client at construction time, so it always
     * receives the singleton built by provideHttpClient.
     */
    private fun provideTrackService(registrar: InjektRegistrar) = TrackService(
        registrar.getInstance<HttpClient>(),
    )

    private fun provideNetworkHelper(registrar: InjektRegistrar) = NetworkHelper2(
        registrar.getInstance<HttpClient>(),
        false,
    )

    private fun provideExtensionService(registrar: InjektRegistrar) =
        ExtensionService(
            registrar.getInstance<HttpClient>(),
        )

    private fun provideBackupService(registrar: InjektRegistrar) =
        BackupService(
            registrar.getInstance<HttpClient>(),
        )

    private fun providePreviewService(registrar: InjektRegistrar) =
        BackupPreferences(
            registrar.getInstance<HttpClient>(),
        )

    private fun providePreviewStore(registrar: InjektRegistrar) =
        PreviewStore(
            registrar.getInstance<HttpClient>(),
        )

    private fun provideReaderSettings(registrar: InjektRegistrar) =
        ReaderPreferences(
            registrar.getInstance<HttpClient>(),
        )

    private fun provideReadingService(registrar: InjektRegistrar) =
        ReadingService(
            registrar.getInstance<HttpClient>(),
        )

    private fun provideNotificationService(registrar: InjektRegistrar) =
        NotificationService(
            registrar.getInstance<HttpClient>(),
        )

    /**
     * SourceConfig is resolved before the client. If nothing provides it, the failure surfaces
     * when LibraryUpdater is first requested, not at registration.
     */
    private fun provideLibraryUpdater(registrar: InjektRegistrar) =
        LibraryUpdater(
            registrar.getInstance<n9.SourceConfig>(),
            registrar.getInstance<HttpClient>(),
        )

    private fun provideCacheService(registrar: InjektRegistrar) =
        CacheService(
            registrar.getInstance<HttpClient>(),
        )

    /**
     * Here app is the module, and app.app is its Application.
     */
    private fun provideCoverCache(app: AppModule, registrar: InjektRegistrar) =
        CoverCache(app.app, registrar.getInstance<HttpClient>())

    private fun providePrivalioService(registrar: InjektRegistrar) =
        PrivalioService(
            registrar.getInstance<HttpClient>(),
        )

    /**
     * This is the only place the client is constructed, and its sole input is the module's
     * Application.
     */
    private fun provideHttpClient(module: AppModule) =
        OkHttpEngine(module.app)
}
