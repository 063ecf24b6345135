/*
 * Carries a reaction's active state and count, each null unless supplied.
 */
package app.dto

data class CommunityReactionResult(
    val active: Boolean? = null,
    val count: Int? = null,
)
