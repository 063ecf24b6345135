package eu.kanade.tachiyomi.ui.reader.setting

import androidx.annotation.StringRes
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderViewer
import eu.kanade.tachiyomi.ui.reader.viewer.pager.PagerViewer
import model.ViewerConfig

/** How the pages follow each other: turned as pages in one of three directions, or scrolled as a strip. */
enum class ReadingMode(val flagValue: Int, @StringRes val stringRes: Int) {
    DEFAULT(0, R.string.reading_mode_default),
    LEFT_TO_RIGHT(1, R.string.reading_mode_left_to_right),
    RIGHT_TO_LEFT(2, R.string.reading_mode_right_to_left),
    VERTICAL(3, R.string.reading_mode_vertical),
    WEBTOON(4, R.string.reading_mode_webtoon),
    ;

    companion object {
        /** Throws ArrayIndexOutOfBoundsException for an unknown value, as the reader's toast expects. */
        fun fromPreference(preference: Int?): ReadingMode =
            entries.firstOrNull { it.flagValue == preference } ?: throw ArrayIndexOutOfBoundsException(preference ?: -1)

        fun isPagerType(preference: Int): Boolean = fromPreference(preference) != WEBTOON

        fun toViewer(preference: Int?, activity: ReaderActivity): ReaderViewer {
            val mode = fromPreference(preference)
            return PagerViewer(activity).apply {
                setListener(activity)
                setConfig(ViewerConfig(rightToLeft = mode == RIGHT_TO_LEFT, vertical = mode == VERTICAL || mode == WEBTOON))
            }
        }
    }
}
