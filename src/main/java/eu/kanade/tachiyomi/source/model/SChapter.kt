package eu.kanade.tachiyomi.source.model

/** A chapter as a source gives it; [url] is its key on the source. */
class SChapter {
    var url: String = ""
    var name: String = ""
    var date_upload: Long = 0
    var chapter_number: Float = -1f
    var scanlator: String? = null

    companion object {
        fun create() = SChapter()
    }
}
