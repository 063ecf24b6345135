/*
 * Reaction result holding an active state and a count, both nullable and null by default.
 */
package app.dto

data class MangaCommentReactionResult(
    val active: Boolean? = null,
    val count: Int? = null
)
