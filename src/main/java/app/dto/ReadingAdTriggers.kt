package app.dto

/**
 * Keeps entries whose trimmed source key and manga URL are non-empty, drops
 * duplicate key/URL pairs and returns at most six of them.
 */
fun List<CommunityLinkedMangaDto>.sanitizeTriggers(): List<CommunityLinkedMangaDto> {
    return this.mapNotNull { item ->
        val sourceKey = item.sourceKey?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        val mangaUrl = item.mangaUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // Rebuilding with trimmed values makes distinctBy treat padded duplicates as equal. The
        // first occurrence is kept, and blank titles become null.
        CommunityLinkedMangaDto(
            sourceKey = sourceKey,
            mangaUrl = mangaUrl,
            title = item.title?.trim()?.takeIf { it.isNotEmpty() }
        )
    }.distinctBy { it.sourceKey to it.mangaUrl }.take(6)
}
