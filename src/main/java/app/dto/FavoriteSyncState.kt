/*
 * Holds an updatedAt Long and synced items, defaulting to 0 and empty.
 */
package app.dto

data class FavoriteSyncState(
    val updatedAt: Long = 0L,
    val items: List<FavoriteSyncCloudItem> = emptyList(),
)
