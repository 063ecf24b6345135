/*
 * Outcomes of a storage check: permission still needed, a usable directory, or a failure with
 * reason.
 */
package storage

import java.io.File

sealed interface StorageResult {
  data object PermissionRequired : StorageResult

  data class Ready(val directory: File) : StorageResult

  data class Failed(
    val directory: File,
    val reason: FailureReason,
    val cause: Throwable? = null
  ) : StorageResult
}
