/*
 * Describes one notification with optional reward, read and claim state; all eleven fields are
 * nullable, so a null isRead or claimed differs from false.
 */
package app.dto

data class SystemNotificationItemDto(
    val id: Long? = null,
    val title: String? = null,
    val content: String? = null,
    val notificationType: String? = null,
    val rewardType: String? = null,
    val rewardAmount: Int? = null,
    val createdAt: Long? = null,
    val isRead: Boolean? = null,
    val readAt: Long? = null,
    val claimed: Boolean? = null,
    val claimedAt: Long? = null
)
