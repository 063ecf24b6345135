package eu.kanade.tachiyomi.ui.manga

import android.content.Context
import android.content.Intent

/** The reader's intent for a chapter of a manga; the reader activity comes with the reader issue. */
internal object ReadingActivity {
    fun newIntent(context: Context, manga: Long?, chapter: Long?): Intent =
        Intent().setClassName(context, "eu.kanade.tachiyomi.ui.reader.ReaderActivity")
            .putExtra("manga", manga)
            .putExtra("chapter", chapter)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
