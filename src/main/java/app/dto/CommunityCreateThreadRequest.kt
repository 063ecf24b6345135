/*
 * Thread creation request that requires a title and content; tags, images, linked mangas and
 * template data default to empty.
 */
package app.dto

data class CommunityCreateThreadRequest(
    val title: String,
    val content: String,
    val tags: List<String> = emptyList(),
    val imageUrls: List<String> = emptyList(),
    val linkedMangas: List<CommunityLinkedMangaDto> = emptyList(),
    val templateData: Map<String, String> = emptyMap()
)
