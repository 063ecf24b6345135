package app.strings

import eu.kanade.tachiyomi.R

/** The proxy source's messages. */
object StringResources {
    fun pageListError() = R.string.proxy_page_list_error
    fun invalidChapterUrl() = R.string.proxy_invalid_chapter_url
    fun chapterUploading() = R.string.proxy_chapter_uploading
}
