package eu.kanade.tachiyomi.di

import android.app.Application
import eu.kanade.tachiyomi.ui.profile.cache.CacheManagementViewModel
import n5.CacheScanner
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * Injekt module for the local cache management panel: binds the
 * [CacheScanner] and its [CacheManagementViewModel] as singletons.
 */
internal class ProfileCacheModule(
    private val app: Application,
) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingletonFactory { provideProfileManager(module = this@ProfileCacheModule, registrar = this@registerInjectables) }
        addSingletonFactory { provideProfileViewModel(module = this@ProfileCacheModule, registrar = this@registerInjectables) }
    }

    companion object {
        /**
         * The companion cannot see the instance [app], so the module is passed explicitly.
         */
        private fun provideProfileManager(module: ProfileCacheModule, registrar: InjektRegistrar) = CacheScanner(
            app = module.app,
        )

        /**
         * This is a singleton, so every cache screen shares one view model and its single scanner.
         */
        private fun provideProfileViewModel(module: ProfileCacheModule, registrar: InjektRegistrar) =
            eu.kanade.tachiyomi.ui.profile.cache.CacheManagementViewModel(
                cacheScanner = registrar.get<CacheScanner>(),
                context = module.app,
            )
    }
}
