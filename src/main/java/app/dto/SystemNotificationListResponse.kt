/*
 * Notification list holding items, offset page info, a total and an unread total, all null by
 * default.
 */
package app.dto

data class SystemNotificationListResponse(
    val items: List<SystemNotificationItemDto>? = null,
    val page: CommunityOffsetPage? = null,
    val total: Int? = null,
    val unreadTotal: Int? = null
)
