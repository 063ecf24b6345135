/*
 * Derives display and file-name parts of a StorageFile.
 */
package storage

import app.document.StorageFile

inline val StorageFile.displayName: String
  get() = name ?: uri.toString()

/**
 * Without a dot, both extension and base name are the whole path.
 */
val StorageFile.extension: String?
  get() = filePath?.substringAfterLast('.')

val StorageFile.nameWithoutExtension: String?
  get() = filePath?.substringBeforeLast('.')
