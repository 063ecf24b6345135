package eu.kanade.tachiyomi.ui.manga

import eu.kanade.tachiyomi.ui.reader.ReaderActivity

/** The manga screen's name for the reader. */
internal typealias ReadingActivity = ReaderActivity
