package app.dto

/**
 * Carries only items and has no updatedAt, unlike FavoriteSyncStateDto.
 */
data class FavoriteSyncUploadRequestDto(
    val items: List<FavoriteSyncCloudItem> = emptyList(),
)
