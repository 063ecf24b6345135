package eu.kanade.tachiyomi.data.download

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import storage.StorageFile

/**
 * Holds a download directory and the names of the chapter directories inside it.
 */
@Serializable
@SerialName("eu.kanade.tachiyomi.data.download.m0")
class MangaDownloadDirs(
    @Serializable(with = UniFileSerializer::class)
    val dir: StorageFile?,
    var chapterDirs: MutableSet<String> = mutableSetOf(),
)
