package library

/** The library's settings. */
class LibraryPreferences {
    /** What swiping a chapter does. */
    enum class ChapterSwipeAction { ToggleRead, ToggleBookmark, Download, Disabled }
}
