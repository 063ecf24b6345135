package eu.kanade.tachiyomi.di

import android.app.Application
import eu.kanade.tachiyomi.ui.profile.cache.CacheManagementViewModel
import f5.CacheScanner
import f5.ProfileStore
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar

/**
 * Injekt module for the local cache management panel: binds the
 * [CacheScanner] and its [CacheManagementViewModel] as singletons.
 */
internal class ProfileCacheModule(
    private val app: Application,
) : InjektModule {

    override fun InjektRegistrar.registerInjectables() {
        addSingletonFactory { provideProfileManager(module = this@ProfileCacheModule, registrar = this@registerInjectables) }
        addSingletonFactory { provideProfileViewModel(registrar = this@registerInjectables) }
    }

    companion object {
        /**
         * The companion cannot see the instance [app], so the module is passed explicitly.
         * profileSource and profileService take their types from the CacheScanner parameters.
         */
        private fun provideProfileManager(module: ProfileCacheModule, registrar: InjektRegistrar) = CacheScanner(
            app = module.app,
            profileStore = registrar.getInstance<ProfileStore>(),
            profileSource = registrar.getInstance(),
            profileService = registrar.getInstance(),
        )

        /**
         * This is a singleton, so every cache screen shares one view model and its single scanner.
         */
        private fun provideProfileViewModel(registrar: InjektRegistrar) =
            eu.kanade.tachiyomi.ui.profile.cache.CacheManagementViewModel(
                scanner = registrar.getInstance<CacheScanner>(),
            )
    }
}
