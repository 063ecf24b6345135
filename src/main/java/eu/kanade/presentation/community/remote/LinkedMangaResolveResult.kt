package eu.kanade.presentation.community.remote

/**
 * Result of resolving a [app.model.MangaBookmark] to a local [domain.Manga.id].
 *
 * - [Found]: A local or freshly inserted manga entry was located; navigate to it.
 * - [Failed]: The request is missing required fields or the local entry could not be created.
 *   The caller should surface the error to the user.
 */
sealed interface LinkedMangaResolveResult {
    /**
     * Holds the local id for an entry that already existed or was just inserted.
     */
    data class Found(val mangaId: Long) : LinkedMangaResolveResult

    /**
     * The message is one of the LinkedMangaResolveMessages texts.
     */
    data class Failed(val message: String) : LinkedMangaResolveResult
}
