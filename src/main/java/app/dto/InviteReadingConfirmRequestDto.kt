/*
 * Holds optional source, manga and chapter identifiers, each defaulting to null, so any of them
 * may be omitted.
 */
package app.dto

data class InviteReadingConfirmRequestDto(
    val sourceId: Long? = null,
    val mangaId: String? = null,
    val chapterId: String? = null,
)
