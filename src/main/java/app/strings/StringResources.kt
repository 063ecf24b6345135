/*
 * Mixes two kinds of members. The cache-screen ones pass a resource id to g3.c and return whatever
 * it gives. The benefit and proxy ones return the bare resource id for the caller to resolve.
 * Cache directory names come in pairs, a main entry and a fallback, for each of image, chapter,
 * web, temp, log, database and other.
 */
package app.strings

import eu.kanade.tachiyomi.R

/** Messages of the cache screen, the benefits and the proxy source. */
object StringResources {
    /**
     * Each cache member calls g3.c again on every call; nothing is kept in this object.
     */
    fun cache_scan_failed() = g3.c(R.string.cache_scan_failed)
    fun cache_no_items() = g3.c(R.string.cache_no_items)
    fun cache_cleaning() = g3.c(R.string.cache_cleaning)
    fun cache_cleaning_item() = g3.c(R.string.cache_cleaning_item)
    fun cache_cleanup_done() = g3.c(R.string.cache_cleanup_done)
    fun cache_cleanup_failed() = g3.c(R.string.cache_cleanup_failed)
    /**
     * Each directory kind has a main and a fallback member, so adding a kind means adding both.
     */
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
    /**
     * From here on members return raw R.string ids, unlike the g3.c members above, so their return
     * types differ.
     */
    fun inviteBothGetVip() = R.string.invite_both_get_vip
    fun maxRewardUnlocked() = R.string.invite_max_reward_unlocked
    fun fridayMultiplier() = R.string.checkin_friday_multiplier
    fun doubleMultiplier() = R.string.checkin_double_multiplier
    fun vipDays() = R.string.benefit_vip_days
    fun rewardReceived() = R.string.invite_reward_received
    fun inviteRewardProgress() = R.string.invite_reward_progress
    fun nextReward() = R.string.invite_next_reward
    fun weekday() = R.string.checkin_weekday

    // The proxy source's messages.
    fun pageListError() = R.string.proxy_page_list_error
    fun invalidChapterUrl() = R.string.proxy_invalid_chapter_url
    fun chapterUploading() = R.string.proxy_chapter_uploading
}
