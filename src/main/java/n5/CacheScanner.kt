package n5

import android.app.Application
import eu.kanade.tachiyomi.ui.profile.cache.CacheEntry
import eu.kanade.tachiyomi.ui.profile.cache.CacheType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import x9.TextFormatter
import java.io.File

/**
 * Finds the app's cache folders: one entry per [CacheType] whose folder exists, looked up under the
 * cache folder by the type's directory, else under the app's data folder by its fallback directory.
 */
class CacheScanner(private val app: Application) {

    suspend fun scanEntries(): List<CacheEntry> = withContext(Dispatchers.IO) {
        CacheType.getAllTypes().mapNotNull { type ->
            val directory = TextFormatter.resolve(app, type.directory)
            val fallback = TextFormatter.resolve(app, type.fallbackDirectory)
            val folder = File(app.cacheDir, directory).takeIf { it.isDirectory }
                ?: File(app.filesDir.parentFile, fallback).takeIf { it.isDirectory }
                ?: return@mapNotNull null
            val files = folder.walkTopDown().filter { it.isFile }.toList()
            CacheEntry(
                path = folder.absolutePath,
                name = folder.name,
                type = type,
                size = files.sumOf { it.length() },
                fileCount = files.size,
                isDeletable = files.isNotEmpty(),
            )
        }
    }
}
