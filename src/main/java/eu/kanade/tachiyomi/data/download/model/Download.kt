package eu.kanade.tachiyomi.data.download.model

import chapter.Chapter
import domain.Manga
import eu.kanade.tachiyomi.source.online.HttpSource
import eu.kanade.tachiyomi.source.model.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A chapter's download: its pages from the [source], how many are saved, and where. */
class Download(val source: HttpSource, val manga: Manga, val chapter: Chapter) {
    enum class State { NOT_DOWNLOADED, QUEUE, DOWNLOADING, DOWNLOADED, ERROR }

    var pages: List<Page>? = null

    /** The chapter's folder once its pages are saved. */
    var downloadPath: String? = null

    private val _progress = MutableStateFlow(0)

    /** The saved pages, for the screens that show the progress. */
    val progress: StateFlow<Int> = _progress

    var downloadedImages: Int
        get() = _progress.value
        set(value) {
            _progress.value = value
        }

    private val _status = MutableStateFlow(State.QUEUE)

    /** The state, for the screens that show it. */
    val statusFlow: StateFlow<State> = _status

    var status: State
        get() = _status.value
        set(value) {
            _status.value = value
        }
}
