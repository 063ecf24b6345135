/*
 * Defines the closed set of actions the cache screen can dispatch: singleton objects for actions
 * without data, and data classes for ones carrying a path, type, policy or entry, so a `when` over
 * CacheAction can be exhaustive.
 */
package eu.kanade.tachiyomi.ui.profile.cache

/**
 * Cache manage actions
 */
sealed class CacheAction {
    
    /**
     * Payload-free actions are singleton objects, so `when` branches and equality checks match by
     * identity.
     */
    object ClearAll : CacheAction()
    
    object ClearSelected : CacheAction()
    
    object DismissDialog : CacheAction()
    
    object Refresh : CacheAction()
    
    object ShowCleanupDialog : CacheAction()
    
    object StartCleanup : CacheAction()
    
    object ToggleSelectAll : CacheAction()
    
    /**
     * Select item
     */
    data class SelectItem(val path: String) : CacheAction()
    
    /**
     * Unselect item
     */
    data class UnselectItem(val path: String) : CacheAction()
    
    /**
     * Select by type
     */
    data class SelectByType(val type: CacheType) : CacheAction()
    
    /**
     * Set cleanup strategy
     */
    data class SetCleanupStrategy(val strategy: CleanupPolicy) : CacheAction()
    
    /**
     * Show item detail
     */
    data class ShowItemDetail(val item: CacheEntry) : CacheAction()
}
