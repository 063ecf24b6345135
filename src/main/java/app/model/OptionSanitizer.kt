package app.model

// Keeps entries with a non-blank key and url, trimmed, unique by (key, url), at most 6.
fun List<MangaBookmark>.sanitizeOptions(): List<MangaBookmark> =
    this.mapNotNull { r ->
        val k = r.sourceKey?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        val u = r.mangaUrl?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        // A blank or missing title becomes null; unlike key and url, it never drops the entry.
        val t = r.title?.trim()?.takeIf { it.isNotEmpty() }
        MangaBookmark(k, u, title = t)
    }
        .distinctBy { it.sourceKey to it.mangaUrl }
        .take(6)
