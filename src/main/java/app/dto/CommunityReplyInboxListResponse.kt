/*
 * Carries one page of reply-inbox items with paging info and counts; every field is nullable and
 * defaults to null.
 */
package app.dto

import com.google.gson.annotations.SerializedName

data class CommunityReplyInboxListResponse(
    val items: List<CommunityReplyInboxItemDto>? = null,
    val page: CommunityOffsetPage? = null,
    val total: Int? = null,
    @SerializedName(value = "unreadTotal", alternate = ["unread_total", "unread"])
    val unreadTotal: Int? = null,
)
