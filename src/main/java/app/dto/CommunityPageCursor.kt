/*
 * Holds an optional next-cursor string and an optional more-results flag, both null by default.
 */
package app.dto

data class CommunityPageCursor(
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
)
