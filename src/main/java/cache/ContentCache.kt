package cache

import android.content.Context
import java.io.File

/** The cached chapter content on disk. */
class ContentCache(context: Context) {
    private val dir = File(context.cacheDir, "chapter_disk_cache")

    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
