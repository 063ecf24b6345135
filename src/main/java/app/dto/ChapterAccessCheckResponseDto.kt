/*
 * Holds a chapter access check result; by default access is allowed, with no reason and no wait
 * time.
 */
package app.dto

data class ChapterAccessCheckResponseDto(
    val allowed: Boolean = true,
    val reason: String? = null,
    val waitUntil: Long? = null,
)
