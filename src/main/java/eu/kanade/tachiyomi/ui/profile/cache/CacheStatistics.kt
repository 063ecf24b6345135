/*
 * Holds a snapshot of cache sizes per category and the total file count, and derives a formatted
 * total plus each category's share of totalSize as a percentage.
 */
package eu.kanade.tachiyomi.ui.profile.cache

/**
 * Cache statistics.
 */
data class CacheStatistics(
    val totalSize: Long = 0L,
    val totalFiles: Int = 0,
    val imageSize: Long = 0L,
    val chapterSize: Long = 0L,
    val webSize: Long = 0L,
    val tempSize: Long = 0L,
    val logSize: Long = 0L,
    val databaseSize: Long = 0L,
    val otherSize: Long = 0L,
    val lastUpdateTime: Long = System.currentTimeMillis(),
) {
    /**
     * Get formatted total size
     */
    val formattedTotalSize: String
        get() = ByteSizeFormatter.formatSize(totalSize)
    
    /**
     * Get percentage of a cache type
     */
    fun getPercentage(type: CacheType): Float {
        // Guards the division below, so an empty total makes every type report 0 instead of NaN.
        if (totalSize == 0L) return 0f
        
        val size = when (type) {
            CacheType.Image -> imageSize
            CacheType.Chapter -> chapterSize
            CacheType.Web -> webSize
            CacheType.Temp -> tempSize
            CacheType.Log -> logSize
            CacheType.Database -> databaseSize
            CacheType.Other -> otherSize
        }
        
        // Float division gives a 0–100 value, e.g. imageSize 250 over totalSize 1000 yields 25.0;
        // nothing here makes the categories sum to totalSize.
        return (size.toFloat() / totalSize * 100f)
    }
}
