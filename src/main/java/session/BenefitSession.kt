package session

import android.app.Application
import android.content.Context
import preference.Preference
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Session-wide switches of the reader: reading allowed at all, and the display's colour profile. */
class BenefitSession(context: Context = Injekt.get<Application>()) {
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun readingEnabled() = Preference(prefs, "reading_enabled", true)

    /** The uri of an ICC profile file for the page images; empty for none. */
    fun displayProfile() = Preference(prefs, "display_profile", "")
}
