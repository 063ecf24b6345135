/*
 * Checks permission, then creates the directory if needed and tests that it is writable, reporting
 * the outcome as a StorageResult.
 */
package storage

import java.io.File
import storage.StorageResult.Failed
import storage.StorageResult.PermissionRequired
import storage.StorageResult.Ready

internal class StorageChecker {

  fun ensureDirectory(directory: File, hasPermission: Boolean): StorageResult {
    if (!hasPermission) {
      return PermissionRequired
    }

    return try {
      // A path that exists as a regular file also fails here, since mkdirs then returns false.
      if (!directory.isDirectory && !directory.mkdirs()) {
        Failed(directory, FailureReason.CREATE_DIRECTORY_FAILED)
      } else if (!directory.canWrite()) {
        Failed(directory, FailureReason.NOT_WRITABLE)
      } else {
        Ready(directory)
      }
    } catch (e: SecurityException) {
      Failed(directory, FailureReason.CREATE_DIRECTORY_FAILED, e)
    }
  }
}
