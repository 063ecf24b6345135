package files

import android.content.Context
import java.io.File

/** The folder the app stores its downloads in; refreshed once storage access changes. */
class StorageManager(private val context: Context) {
    var baseDir: File? = resolve()
        private set

    fun refresh() {
        baseDir = resolve()
    }

    private fun resolve(): File? = context.getExternalFilesDir(null)
}
