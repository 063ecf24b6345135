package eu.kanade.tachiyomi.data.ads

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.InjektModule
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.addSingletonFactory
import uy.kohesive.injekt.api.get

/**
 * The ads' registrations. One [RequestThrottle] is shared, so the app-open, ad-only and first
 * launch splash ads never run two at once.
 */
object AdsModule : InjektModule {
    override fun InjektRegistrar.registerInjectables() {
        addSingleton(RequestThrottle())
        addSingleton(AdsPolicy())
        addSingletonFactory<BannerAds> { SplashAdLoader() }
        addSingletonFactory { AdsManager() }
        addSingletonFactory { AppOpenAdManager(Injekt.get(), Injekt.get()) }
    }
}
