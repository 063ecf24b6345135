/*
 * Carries one optional publishedAt value, null when not given, for a chapter access check.
 */
package app.dto

data class ChapterAccessCheckRequestDto(
    val publishedAt: Long? = null
)
