package eu.kanade.tachiyomi.source.model

/** One page of a chapter, with the address of its image. */
class Page(val index: Int, val url: String = "", var imageUrl: String? = null)

/** One page of a catalogue list. */
data class MangasPage(val mangas: List<SManga>, val hasNextPage: Boolean)
