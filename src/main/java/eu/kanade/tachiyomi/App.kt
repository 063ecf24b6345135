package eu.kanade.tachiyomi

import account.AccountManager
import android.app.Application
import api.AnnouncementRepository
import base.BasePreferences
import cache.ContentCache
import eu.kanade.tachiyomi.data.ads.AdsInitializer
import eu.kanade.tachiyomi.data.ads.AdsModule
import eu.kanade.tachiyomi.data.download.DownloadCache
import eu.kanade.tachiyomi.data.telemetry.CountlyTelemetry
import eu.kanade.tachiyomi.data.telemetry.ImageLoadTelemetry2
import eu.kanade.tachiyomi.data.privalio.PrivalioService
import eu.kanade.tachiyomi.di.AppInjektModule
import eu.kanade.tachiyomi.di.ProfileCacheModule
import imagecache.ImageCacheManager
import kotlinx.coroutines.launch
import task.TaskRunner
import tasks.BackupCreateTask
import tasks.LibraryUpdateTask
import tasks.SettingsCleanupTask
import backup.BackupPreferences
import jobs.JobRepository
import eu.kanade.tachiyomi.ui.profile.AccountProfileViewModel
import files.StorageManager
import incognito.IncognitoState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import prefetch.AnnouncementPrefetch
import prefetch.PromotionPrefetch
import progress.ProgressTracker
import remoteconfig.ConfigRepository
import settings.CachePreferences
import storage.StoragePermissionChecker
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addFactory
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * The Application that the manifest names: registers itself and the start-up services in Injekt,
 * then starts the promotion and announcement prefetch while the splash screen shows.
 */
open class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Injekt.importModule(AppInjektModule(this))
        Injekt.importModule(ProfileCacheModule(this))
        Injekt.addSingletonFactory { BasePreferences(this) }
        Injekt.addSingletonFactory { CachePreferences(this) }
        Injekt.addSingletonFactory { BackupPreferences(this) }
        Injekt.addSingletonFactory { JobRepository() }
        Injekt.addSingletonFactory { IncognitoState(Injekt.get<BasePreferences>()) }
        Injekt.addSingletonFactory { ContentCache(this) }
        Injekt.addSingletonFactory { DownloadCache() }
        Injekt.addSingletonFactory { ProgressTracker(this) }
        Injekt.addSingletonFactory { StorageManager(this) }
        Injekt.addSingletonFactory { StoragePermissionChecker(this) }
        Injekt.addSingletonFactory { AccountManager(Injekt.get()) }
        Injekt.addSingletonFactory { ConfigRepository(Injekt.get()) }
        Injekt.addFactory { AccountProfileViewModel(Injekt.get()) }
        Injekt.importModule(AdsModule)
        AdsInitializer.initialize(this)
        Injekt.addSingletonFactory { AnnouncementRepository(Injekt.get(), this) }

        val scope = MainScope()
        CountlyTelemetry.init(this)
        ImageLoadTelemetry2.start(this, scope)
        ImageCacheManager.init(this)
        scope.launch {
            val version = packageManager.getPackageInfo(packageName, 0).longVersionCode.toInt()
            TaskRunner.runUpgrades(this@App, version, listOf(BackupCreateTask(), LibraryUpdateTask(), SettingsCleanupTask()))
        }
        PromotionPrefetch.start(scope)
        AnnouncementPrefetch.start(scope)
        scope.launch(Dispatchers.IO) { PrivalioService.updateSources() }
    }
}
