/*
 * Returns an updatedAt value and a count after an upload, both zero when absent.
 */
package app.dto

data class FavoriteSyncUploadResponse(
    val updatedAt: Long = 0L,
    val count: Int = 0
)
