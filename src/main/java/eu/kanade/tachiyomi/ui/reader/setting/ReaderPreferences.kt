/*
 * Exposes each reader setting as a Preference that wraps one key of a single shared preferences
 * file, built anew on every call. The reading-mode and orientation defaults store the entries'
 * flagValue numbers, which ReaderViewModel falls back to when a manga has no flag of its own.
 * colorFilterModes maps the stored filter-mode index to a blend mode and its label.
 */
package eu.kanade.tachiyomi.ui.reader.setting

import android.app.Application
import android.content.Context
import androidx.compose.ui.graphics.BlendMode
import eu.kanade.tachiyomi.R
import preference.Preference
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The reader's settings, in the app's default settings file. */
class ReaderPreferences(context: Context = Injekt.get<Application>()) {
    /**
     * packageName plus "_preferences" is the file name the platform uses for an app's default
     * shared preferences, so these keys live alongside the rest of the app's settings.
     */
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * This value is used when a manga's reading-mode byte is 0. Its default is RIGHT_TO_LEFT's
     * stored number.
     */
    fun defaultReadingMode() = Preference(prefs, "pref_default_reading_mode_key", ReadingMode.RIGHT_TO_LEFT.flagValue)

    /**
     * The same fallback applies to a manga's orientation byte, with FREE as the default.
     */
    fun defaultOrientationType() = Preference(prefs, "pref_default_orientation_type_key", ReaderOrientation.FREE.flagValue)

    fun showPageNumber() = Preference(prefs, "pref_show_page_number_key", true)

    fun showReadingMode() = Preference(prefs, "pref_show_reading_mode", true)

    fun fullscreen() = Preference(prefs, "fullscreen", true)

    fun cutoutShort() = Preference(prefs, "cutout_short", true)

    fun keepScreenOn() = Preference(prefs, "pref_keep_screen_on_key", false)

    fun flashOnPageChange() = Preference(prefs, "pref_reader_flash", false)

    /** 0 white, 1 black, 2 dark gray, 3 following the night mode. */
    fun readerTheme() = Preference(prefs, "pref_reader_theme_key", 1)

    fun customBrightness() = Preference(prefs, "pref_custom_brightness_key", false)

    /** -75..100: negative values dim the page with an overlay, positive ones set the brightness. */
    fun customBrightnessValue() = Preference(prefs, "custom_brightness_value", 0)

    fun colorFilter() = Preference(prefs, "pref_color_filter_key", false)

    fun colorFilterValue() = Preference(prefs, "color_filter_value", 0)

    fun colorFilterMode() = Preference(prefs, "color_filter_mode", 0)

    fun grayscale() = Preference(prefs, "pref_grayscale", false)

    fun invertedColors() = Preference(prefs, "pref_inverted_colors", false)

    fun cropBorders() = Preference(prefs, "crop_borders", false)

    fun cropBordersWebtoon() = Preference(prefs, "crop_borders_webtoon", false)

    /**
     * The index stored by colorFilterMode is a position in this list. Index 0 pairs the default
     * label with null, which means no blend mode.
     */
    companion object {
        /** The colour filter's blend modes, by the index that colorFilterMode stores. */
        val colorFilterModes = listOf(
            R.string.reader_filter_default to null,
            R.string.reader_filter_multiply to BlendMode.Multiply,
            R.string.reader_filter_screen to BlendMode.Screen,
            R.string.reader_filter_overlay to BlendMode.Overlay,
            R.string.reader_filter_lighten to BlendMode.Lighten,
            R.string.reader_filter_darken to BlendMode.Darken,
        )
    }
}
