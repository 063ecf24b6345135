/*
 * Shows the current chapter's pages one at a time, with a status text over the image while a page
 * loads or when it fails. setChapters picks the start page, and taps and keys call next or
 * previous. These move within the chapter through show, or at either end hand the neighbouring
 * chapter to the listener. show is the only place that changes index. Each call cancels the
 * earlier image load before starting a new one, so only the latest page's image or error reaches
 * the views. Without setConfig the pages run left to right and horizontally.
 */
package eu.kanade.tachiyomi.ui.reader.viewer.pager

import android.graphics.BitmapFactory
import android.view.GestureDetector
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.R
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.viewer.ReaderViewer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.ReaderPage
import model.ViewerChapters
import model.ViewerConfig
import model.ViewerListener

/**
 * Shows one page at a time. Taps on the sides (or top and bottom, read vertically) and the arrow and
 * volume keys turn the pages, a tap in the middle toggles the menu, a long press opens the page's
 * actions; turning past either end of the chapter goes to the chapter beside it.
 */
class PagerViewer(private val activity: ReaderActivity) : ReaderViewer {
    private val container = FrameLayout(activity)
    private val image = ImageView(activity).apply { scaleType = ImageView.ScaleType.FIT_CENTER }
    private val status = TextView(activity).apply { setTextColor(0xFF888888.toInt()) }
    private var listener: ViewerListener? = null
    private var config = ViewerConfig(rightToLeft = false, vertical = false)
    private var chapters: ViewerChapters? = null
    /**
     * Position of the shown page in currChapter.pages; next, previous and currentPage all read it.
     */
    private var index = 0
    /**
     * The running image load; kept so the next show or destroy can cancel it.
     */
    private var loading: Job? = null

    private val gestures = GestureDetector(
        activity,
        object : GestureDetector.SimpleOnGestureListener() {
            // Returning true here claims the gesture, so the later events of the same touch reach
            // the detector; without it no tap or long press would be recognised.
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                // Fraction along the reading axis, 0 to 1: on a 900 px wide view a tap at x = 200
                // gives 0.22, in the first third.
                val position = if (config.vertical) e.y / container.height else e.x / container.width
                when {
                    // A locked reader sends every tap to the menu, whatever the side.
                    activity.viewModel.viewState.value.locked || position in 1f / 3..2f / 3 -> listener?.toggleMenu()
                    (position < 1f / 3) != config.rightToLeft -> previous()
                    else -> next()
                }
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                currentPage()?.let { listener?.onPageLongTap(it) }
            }
        },
    )

    init {
        container.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        container.addView(status, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Every touch is routed to the detector, and its answer decides whether the container
        // keeps getting the gesture.
        container.setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
    }

    override fun getView() = container

    override fun setListener(listener: ViewerListener) {
        this.listener = listener
    }

    override fun setConfig(config: ViewerConfig) {
        this.config = config
    }

    override fun setChapters(chapters: ViewerChapters) {
        this.chapters = chapters
        // Without a page list the chapters are kept, but nothing is shown and index stays as it
        // was.
        val pages = chapters.currChapter.pages ?: return
        // Clamps an out-of-range request: page 12 of a 10-page chapter shows index 9.
        show(chapters.currChapter.requestedPage.coerceIn(0, pages.lastIndex))
    }

    override fun moveToPage(page: ReaderPage) {
        // A page that is not in the current chapter gives -1 and is ignored.
        val position = chapters?.currChapter?.pages?.indexOf(page) ?: -1
        if (position >= 0) show(position)
    }

    override fun handleKeyEvent(event: KeyEvent): Boolean {
        val forward = when (event.keyCode) {
            KeyEvent.KEYCODE_DPAD_RIGHT -> !config.rightToLeft
            KeyEvent.KEYCODE_DPAD_LEFT -> config.rightToLeft
            KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_PAGE_DOWN -> true
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_PAGE_UP -> false
            else -> return false
        }
        // Handled keys are consumed on both down and up, but only the down event turns the page,
        // so one press turns once.
        if (event.action == KeyEvent.ACTION_DOWN) if (forward) next() else previous()
        return true
    }

    override fun handleGenericMotionEvent(event: MotionEvent): Boolean = false

    override fun destroy() {
        loading?.cancel()
    }

    private fun currentPage(): ReaderPage? = chapters?.currChapter?.pages?.getOrNull(index)

    private fun next() {
        val chapters = chapters ?: return
        // With no page list, lastIndex counts as 0, so from index 0 this goes straight to the next
        // chapter; on the last page with no next chapter nothing happens.
        if (index < (chapters.currChapter.pages?.lastIndex ?: 0)) show(index + 1) else chapters.nextChapter?.let { listener?.loadChapter(it) }
    }

    private fun previous() {
        val chapters = chapters ?: return
        if (index > 0) show(index - 1) else chapters.prevChapter?.let { listener?.loadPreviousChapter(it) }
    }

    /** Shows page [position]: the reader hears of it at once, and its image follows once loaded. */
    private fun show(position: Int) {
        // An out-of-range position is ignored and leaves the current page shown.
        val page = chapters?.currChapter?.pages?.getOrNull(position) ?: return
        index = position
        // Clears the old image so the previous page is not shown under the new page's number while
        // loading.
        image.setImageDrawable(null)
        status.text = activity.getString(R.string.reader_page_loading, page.number)
        // The listener hears of the change and the read before the image arrives, even if loading
        // later fails.
        listener?.onPageChanged(page)
        listener?.onPageRead(page)
        // Cancels the earlier load so a slow earlier page cannot replace this one's image.
        loading?.cancel()
        loading = activity.lifecycleScope.launch {
            try {
                // Reads the bytes off the main thread; the decode and view updates after it run
                // back on the lifecycle scope's thread.
                val bytes = withContext(Dispatchers.IO) { page.chapter.pageLoader!!.loadPage(page) }
                image.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
                status.text = ""
            } catch (e: Exception) {
                // Cancellation is rethrown so a superseded load ends quietly instead of writing
                // its message over the newer page's status.
                if (e is kotlinx.coroutines.CancellationException) throw e
                status.text = e.message
            }
        }
    }
}
