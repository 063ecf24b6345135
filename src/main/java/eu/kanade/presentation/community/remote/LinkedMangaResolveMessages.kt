/*
 * Holds the error texts that resolveLinkedManga puts in Failed results, one per failure case.
 */
package eu.kanade.presentation.community.remote

data class LinkedMangaResolveMessages(
    val missingSourceKey: String,
    val missingMangaUrl: String,
    val sourceNotFound: String,
    val loadFailed: String,
)
