/*
 * Exposes the chapter cache clearing on launch as a switch in the default preferences file, off by
 * default.
 */
package settings

import android.content.Context
import preference.Preference

class CachePreferences(context: Context) {
    private val prefs = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    fun autoClearOnLaunch() = Preference(prefs, "auto_clear_chapter_cache", false)
}
