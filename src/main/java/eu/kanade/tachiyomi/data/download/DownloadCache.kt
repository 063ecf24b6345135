package eu.kanade.tachiyomi.data.download

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The index of downloaded chapters; indexing is true while it is being built. */
class DownloadCache {
    private val indexing = MutableStateFlow(false)

    fun isIndexing(): StateFlow<Boolean> = indexing
}
