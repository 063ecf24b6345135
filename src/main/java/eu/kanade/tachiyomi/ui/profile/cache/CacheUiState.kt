package eu.kanade.tachiyomi.ui.profile.cache

/**
 * One scanned cache folder: [path] is the folder, [size] and [fileCount] cover every file below it.
 */
data class CacheEntry(
    val path: String,
    val name: String,
    val type: CacheType,
    val size: Long,
    val fileCount: Int,
    val isDeletable: Boolean,
)

/**
 * What a cleanup policy selects: CONSERVATIVE temp and log files, STANDARD also web files,
 * AGGRESSIVE every deletable entry, CUSTOM leaves the selection to the user.
 */
enum class CleanupPolicy {
    CONSERVATIVE,
    STANDARD,
    AGGRESSIVE,
    CUSTOM,
}

data class CacheUiState(
    val isScanning: Boolean = false,
    val items: List<CacheEntry> = emptyList(),
    val summary: CacheStatistics = CacheStatistics(),
    val lastUpdateTime: Long = 0L,
    val selectedPaths: Set<String> = emptySet(),
    val cleanupPolicy: CleanupPolicy = CleanupPolicy.CUSTOM,
    val showConfirmDialog: Boolean = false,
    val showDetailDialog: Boolean = false,
    val detailItem: CacheEntry? = null,
    val isClearing: Boolean = false,
    val clearProgress: Float = 0f,
    val clearStatusMessage: String = "",
    val errorMessage: String? = null,
)

data class CleanupResult(
    val success: Int,
    val spaceFreed: Long,
    val failedItems: List<String>,
    val processTime: Long,
) {
    fun formattedSpaceFreed(): String = ByteSizeFormatter.formatSize(spaceFreed)
}

object ByteSizeFormatter {
    fun formatSize(bytes: Long): String {
        if (bytes < 1024) return "$bytes B"
        val units = listOf("KB", "MB", "GB", "TB")
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < units.lastIndex) {
            value /= 1024
            unit++
        }
        return String.format(java.util.Locale.US, "%.1f %s", value, units[unit])
    }
}
