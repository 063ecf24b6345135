package app.strings

import eu.kanade.tachiyomi.R

object StringResources {
    fun cache_scan_failed() = g3.c(R.string.cache_scan_failed)
    fun cache_no_items() = g3.c(R.string.cache_no_items)
    fun cache_cleaning() = g3.c(R.string.cache_cleaning)
    fun cache_cleaning_item() = g3.c(R.string.cache_cleaning_item)
    fun cache_cleanup_done() = g3.c(R.string.cache_cleanup_done)
    fun cache_cleanup_failed() = g3.c(R.string.cache_cleanup_failed)
    fun imageCacheDirectory() = g3.c(R.string.cache_dir_image)
    fun imageCacheFallbackDirectory() = g3.c(R.string.cache_dir_image_fallback)
    fun chapterCacheDirectory() = g3.c(R.string.cache_dir_chapter)
    fun chapterCacheFallbackDirectory() = g3.c(R.string.cache_dir_chapter_fallback)
    fun webCacheDirectory() = g3.c(R.string.cache_dir_web)
    fun webCacheFallbackDirectory() = g3.c(R.string.cache_dir_web_fallback)
    fun tempCacheDirectory() = g3.c(R.string.cache_dir_temp)
    fun tempCacheFallbackDirectory() = g3.c(R.string.cache_dir_temp_fallback)
    fun logCacheDirectory() = g3.c(R.string.cache_dir_log)
    fun logCacheFallbackDirectory() = g3.c(R.string.cache_dir_log_fallback)
    fun databaseCacheDirectory() = g3.c(R.string.cache_dir_database)
    fun databaseCacheFallbackDirectory() = g3.c(R.string.cache_dir_database_fallback)
    fun otherCacheDirectory() = g3.c(R.string.cache_dir_other)
    fun otherCacheFallbackDirectory() = g3.c(R.string.cache_dir_other_fallback)

    // The proxy source's messages.
    fun pageListError() = R.string.proxy_page_list_error
    fun invalidChapterUrl() = R.string.proxy_invalid_chapter_url
    fun chapterUploading() = R.string.proxy_chapter_uploading
}
