/*
 * Pairs a required source id and manga id, both Long, with no defaults.
 */
package app.dto

data class MangaDownloadAttemptCreateRequestDto(
    val sourceId: Long,
    val mangaId: Long
)
