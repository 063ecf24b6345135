package eu.kanade.tachiyomi.ui.manga

import chapter.Chapter
import eu.kanade.tachiyomi.data.download.model.Download

/** The rows of the manga screen's chapter list. */
object ChapterList {
    data class Item(val chapter: Chapter, val status: Download.State, val selected: Boolean)
}
