/*
 * Groups stateless file helpers: filename sanitizing, free and total space queries through StatFs,
 * recursive size sums, external storage root discovery and media scanning. Space queries return -1
 * when StatFs throws. createNoMediaFile hands the result of dir.l() to scanMediaFile after
 * creating the entry.
 */
package app.storage

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import androidx.core.content.ContextCompat
import java.io.File
import app.document.q_2
import u6.ValueStore

object FileUtils {
    /**
     * Rejects control codes 0–31, DEL and the listed punctuation; every other character, including
     * non-ASCII, passes.
     */
    private fun isValidFileNameChar(c: Char): Boolean = when (c.code) {
        // control characters
        in 0..31 -> false
        '<'.code, '>'.code, ':'.code, '"'.code, '/'.code, '\\'.code, '|'.code, '?'.code, '*'.code,
            0x7F -> false
        else -> true
    }

    /**
     * Sanitize the filename.
     *
     * Ensures file name have no invalid chars and keeps track of name length.
     */
    fun sanitizeFileName(origName: String): String {
        // Leading and trailing dots and spaces go first, so a name such as " .." becomes empty and
        // yields "(invalid)".
        val trimmedName = origName.trim('.', ' ')

        // return "(invalid)" if string is empty
        if (trimmedName.isEmpty()) return "(invalid)"

        // rewrite any character not allowed to '_'
        var charArr = CharArray(trimmedName.length)
        // For example, "a:b?." trims to "a:b?" and becomes "a_b_". Each character is replaced one
        // for one, so the length holds until the 240-character cap.
        for (i in trimmedName.indices) {
            charArr[i] = if (isValidFileNameChar(trimmedName[i]))
                trimmedName[i] else '_'
        }
        // limit the name to 240 characters
        return String(charArr).take(240)
    }

    // Adds a ".nomedia" entry to the directory if it has none yet
    fun createNoMediaFile(dir: q_2?, c: Context?) {
        // Does nothing for a null dir; the scan is skipped without a context.
        if (dir != null) {
            if (dir.c()) {
                if (dir.d(".nomedia") == null) {
                    dir.b(".nomedia")
                    if (c != null) scanMediaFile(c, dir.l())
                }
            }
        }
    }

    fun getAvailableSpace(file: File): Long {
        return try {
            StatFs(file.absolutePath).run {
                // Free bytes are block size times available blocks; for example, 4096 × 1000 =
                // 4096000.
                this.blockSizeLong * this.availableBlocksLong
            }
        } catch (e: Exception) {
            -1L
        }
    }

    fun getAvailableSpaceOfDocument(f: q_2): Long {
        return try {
            StatFs(f.l().path).run {
                this.blockSizeLong * this.availableBlocksLong
            }
        } catch (e: Exception) {
            -1L
        }
    }

    fun getFolderSize(f: File): Long {
        var size = 0L
        if (f.isDirectory) {
            // A null listFiles result counts as zero.
            for (x in f.listFiles() ?: emptyArray<File>())
                size += getFolderSize(x)
        } else {
            size += f.length()
        }
        return size
    }

    fun getExternalStorageRoots(context: Context): List<File> {
        return ContextCompat.getExternalFilesDirs(context, null).filterNotNull().mapNotNull {
            var absPath = it.absolutePath
            // Cuts each app-specific path at "/Android/" to reach the volume root, so
            // /storage/emulated/0/Android/data/x/files becomes /storage/emulated/0. Roots that are
            // not mounted, read-write or read-only, are dropped.
            absPath = absPath.substringBefore("/Android/")
            val root = File(absPath)
            val state = Environment.getExternalStorageState(root)
            root.takeIf { state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY }
        }
    }

    fun getTotalSpace(file: File): Long {
        return try {
            StatFs(file.absolutePath).run {
                this.blockCountLong * this.blockSizeLong
            }
        } catch (e: Exception) {
            -1L
        }
    }

    fun resolveKey(key: String): String {
        return ValueStore.resolve(key)
    }

    fun scanMediaFile(context: Context, uri: Uri) {
        // Only uri.path is passed, so the scheme is ignored. No MIME types or callback are given.
        MediaScannerConnection.scanFile(context, arrayOf(uri.path), null, null)
    }
}
