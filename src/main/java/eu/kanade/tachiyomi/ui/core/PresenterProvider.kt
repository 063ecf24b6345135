package eu.kanade.tachiyomi.ui.core

import eu.kanade.tachiyomi.ui.profile.settings.ProfileSettingsPresenter
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Hands out the presenters that the DI registers, for screens that are objects. */
object PresenterProvider {
    fun profileSettings(): ProfileSettingsPresenter = Injekt.get()
}
