package model

/** What a viewer tells the reader: pages seen, read and held, menu taps and the ends of a chapter. */
interface ViewerListener {
    fun onPageChanged(page: ReaderPage)

    fun onPageRead(page: ReaderPage)

    fun onPageLongTap(page: ReaderPage)

    fun toggleMenu()

    fun loadChapter(chapter: ReaderChapter)

    fun loadPreviousChapter(chapter: ReaderChapter)
}
