package proxy.filter

import kotlinx.serialization.Serializable

/** One manga of a catalogue list. */
@Serializable
data class SearchMangaItem(val url: String, val title: String, val thumbnail: String? = null)

/** One page of a catalogue list (latest, popular, search). */
@Serializable
data class MangaPageDto(val items: List<SearchMangaItem> = emptyList(), val hasNext: Boolean = false)

/** A manga's details with its chapters. */
@Serializable
data class MangaDetailsDto(
    val url: String,
    val title: String,
    val author: String? = null,
    val thumbnail: String? = null,
    val genre: String? = null,
    val description: String? = null,
    val status: Int = 0,
    val chapters: List<ProxyChapterDto> = emptyList(),
)
