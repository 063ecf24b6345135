/*
 * Parses one page of the like inbox; every field is nullable, so a missing JSON key leaves it
 * null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CommunityLikeInboxListResponse(
    val items: List<CommunityLikeInboxItemDto>? = null,
    val page: CommunityOffsetPage? = null,
    val total: Int? = null,
    @SerializedName(value = "unreadTotal", alternate = ["unread_total", "unread"])
    val unreadTotal: Int? = null
)
