/*
 * Inflates reader_activity.xml without a parent and looks up its views once, at construction time.
 */
package eu.kanade.tachiyomi.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import eu.kanade.tachiyomi.R

/** The views of `reader_activity.xml`, as view binding would give them. */
class ReaderActivityBinding private constructor(val root: FrameLayout) {
    /**
     * The root FrameLayout itself serves as the reader container.
     */
    val readerContainer: FrameLayout = root
    /**
     * The !! makes construction throw at once if the layout lacks one of these ids.
     */
    val viewerContainer: FrameLayout = root.findViewById<FrameLayout>(R.id.viewerContainer)!!
    val pageNumber: ComposeView = root.findViewById<ComposeView>(R.id.pageNumber)!!
    val dialogRoot: ComposeView = root.findViewById<ComposeView>(R.id.dialogRoot)!!

    companion object {
        fun inflate(inflater: LayoutInflater): ReaderActivityBinding =
            ReaderActivityBinding(inflater.inflate(R.layout.reader_activity, null, false) as FrameLayout)
    }
}
