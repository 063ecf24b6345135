/*
 * Finds and replaces a manga's cover image inside its directory. findCover picks the first
 * readable file named cover, with any extension and in any letter case, that ImageDetector
 * accepts. update reuses that file or creates cover.jpg, copies the stream into it, adds a
 * no-media file and points thumbnail_url at the cover.
 */
package app.manga.cover

import android.content.Context
import app.document.DocumentFile
import app.storage.FileUtils
import descriptors.DescriptorFinder
import eu.kanade.tachiyomi.source.model.SManga
import image.ImageDetector
import java.io.InputStream
import storage.getNameWithoutExtension

class CoverManager(
    private val context: Context,
    private val fileSystem: DescriptorFinder
) {
    fun findCover(mangaUrl: String): DocumentFile? {
        return fileSystem.findAll(mangaUrl)
            .filter { it.canRead() && it.getNameWithoutExtension().equals("cover", ignoreCase = true) }
            .firstOrNull { ImageDetector.isImage(it.name) { it.openInputStream() } }
    }

    fun update(manga: SManga, inputStream: InputStream): DocumentFile? {
        val dir = fileSystem.findDescriptor(manga.url)
        // The stream is closed here and before the throw below because the use block, which would
        // otherwise close it, is never reached.
        if (dir == null) {
            inputStream.close()
            return null
        }
        // An existing cover keeps its own name and extension and is overwritten; cover.jpg is
        // created only when none is found.
        val cover = findCover(manga.url)
            ?: dir.createFile("cover.jpg")
            ?: run {
                inputStream.close()
                throw NullPointerException()
            }

        inputStream.use { input ->
            cover.openOutputStream()!!.use { output -> input.copyTo(output) }
        }

        FileUtils.createNoMediaFile(dir, context)
        manga.thumbnail_url = cover.uri.toString()
        return cover
    }
}
