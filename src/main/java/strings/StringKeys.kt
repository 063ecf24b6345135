package strings

import eu.kanade.tachiyomi.R

object StringKeys {
    fun settingsTitle() = R.string.profile_settings
}
