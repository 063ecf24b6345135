/*
 * Pairs each orientation the reader offers with the Android ActivityInfo constant it requests, the
 * number stored in settings and its label. fromPreference maps a stored number back to its entry.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import android.content.pm.ActivityInfo
import androidx.annotation.StringRes
import eu.kanade.tachiyomi.R

/** The screen orientation that the reader asks for. */
enum class ReaderOrientation(val flag: Int, val flagValue: Int, @StringRes val stringRes: Int) {
    DEFAULT(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 0, R.string.orientation_default),
    FREE(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, 1, R.string.orientation_free),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, 2, R.string.orientation_portrait),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, 3, R.string.orientation_landscape),
    LOCKED_PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 4, R.string.orientation_locked_portrait),
    LOCKED_LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 5, R.string.orientation_locked_landscape),
    ;

    companion object {
        /**
         * For example, 3 gives LANDSCAPE. Null or a number no entry has, such as 9, gives FREE.
         */
        fun fromPreference(preference: Int?): ReaderOrientation = entries.firstOrNull { it.flagValue == preference } ?: FREE
    }
}
