package library

import android.content.Context
import preference.Preference

/** The library's settings. */
class LibraryPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("library_preferences", Context.MODE_PRIVATE)

    /** Whether the library follows the account's cloud favourites on its own. */
    val syncEnabled = Preference(prefs, "library_sync_enabled", false)

    /** What swiping a chapter does. */
    enum class ChapterSwipeAction { ToggleRead, ToggleBookmark, Download, Disabled }
}
