/*
 * Points at an app-named folder under external storage and exposes it as a file URI.
 */
package storage

import android.content.Context
import android.os.Environment
import androidx.core.net.toUri
import app.strings.StringResources
import app.text.format
import java.io.File

class ExternalStorageLocation(private val context: Context) : StorageLocation {

  /**
   * Recomputed on each access; nothing is cached.
   */
  val file: File
    get() {
      val params = Environment.getExternalStorageDirectory().absolutePath
      val appFolderName = context.format(StringResources.appFolderName)
      return File(params + File.separator + appFolderName)
    }

  override val path: String
    get() = file.toUri().toString()

  /**
   * Plain string equality with path, with no URI normalization.
   */
  fun isAtPath(uri: String) = uri == path
}
