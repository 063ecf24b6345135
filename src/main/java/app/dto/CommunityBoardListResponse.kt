/*
 * The items list defaults to null, so callers handle both null and empty.
 */
package app.dto

data class CommunityBoardListResponse(
    val items: List<CommunityBoardDto>? = null
)
