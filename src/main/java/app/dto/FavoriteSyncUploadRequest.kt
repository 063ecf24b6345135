package app.dto

/**
 * Carries only items and has no updatedAt, unlike FavoriteSyncState.
 */
data class FavoriteSyncUploadRequest(
    val items: List<FavoriteSyncCloudItem> = emptyList(),
)
