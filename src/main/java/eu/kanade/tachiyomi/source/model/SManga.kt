package eu.kanade.tachiyomi.source.model

/** A manga as a source gives it: its key on the source ([url]) and the details it has read so far. */
class SManga {
    var url: String = ""
    var title: String = ""
    var author: String? = null
    var description: String? = null
    var genre: String? = null
    var status: Int = UNKNOWN
    var thumbnail_url: String? = null
    var initialized: Boolean = false

    companion object {
        const val UNKNOWN = 0
        const val ONGOING = 1
        const val COMPLETED = 2

        fun create() = SManga()
    }
}
