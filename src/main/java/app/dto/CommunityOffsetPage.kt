/*
 * Carries a page number, a page size and a more-results flag, defaulting to 1, 20 and false.
 */
package app.dto

data class CommunityOffsetPage(
    val page: Int = 1,
    val pageSize: Int = 20,
    val hasMore: Boolean = false
)
