/*
 * Enumerates seven cache categories as a sealed hierarchy, each pairing a primary and a fallback
 * directory value taken from StringResources when that object is first initialized. Because the
 * hierarchy is sealed, CacheStatistics.getPercentage maps every type to its size field without an
 * else branch. The companion exposes one fixed, ordered list of all seven.
 */
package eu.kanade.tachiyomi.ui.profile.cache

import app.strings.StringResources

/**
 * Cache type definition
 */
sealed class CacheType(
    val directory: g3.c,
    val fallbackDirectory: g3.c,
) {
    
    /**
     * Image cache
     */
    object Image : CacheType(StringResources.imageCacheDirectory(), StringResources.imageCacheFallbackDirectory())
    
    /**
     * Chapter cache
     */
    object Chapter : CacheType(StringResources.chapterCacheDirectory(), StringResources.chapterCacheFallbackDirectory())
    
    /**
     * Web cache
     */
    object Web : CacheType(StringResources.webCacheDirectory(), StringResources.webCacheFallbackDirectory())
    
    /**
     * Temporary file cache
     */
    object Temp : CacheType(StringResources.tempCacheDirectory(), StringResources.tempCacheFallbackDirectory())
    
    /**
     * Log cache
     */
    object Log : CacheType(StringResources.logCacheDirectory(), StringResources.logCacheFallbackDirectory())
    
    /**
     * Database cache
     */
    object Database : CacheType(StringResources.databaseCacheDirectory(), StringResources.databaseCacheFallbackDirectory())
    
    /**
     * Other cache
     */
    object Other : CacheType(StringResources.otherCacheDirectory(), StringResources.otherCacheFallbackDirectory())
    
    companion object {
        /**
         * Callers receive types in this order; a new subtype must also be added here, or
         * getAllTypes will leave it out.
         */
        private val allTypes: List<CacheType> = listOf(
            Image,
            Chapter,
            Web,
            Temp,
            Log,
            Database,
            Other,
        )

        /**
         * Get all cache types
         */
        fun getAllTypes(): List<CacheType> = allTypes
    }
}
