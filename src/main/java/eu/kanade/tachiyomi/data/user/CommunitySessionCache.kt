package eu.kanade.tachiyomi.data.user

import kotlinx.serialization.Serializable

/**
 * 轻量级的社区会话消息缓存对象（持久化核心）
 * 
 * 本类包含展示消息数字与用户昵称等信息所需的字段。
 */
@Serializable
data class CommunitySessionCache(
    val userId: String = "",                       // 对应社区服务端的用户 ID
    val nickname: String = "",                     // 社区昵称
    val isStaff: Boolean = false,                  // 标记用户是否为管理人员
    val isVip: Boolean = false,                     // 标记用户是否为 VIP 会员
    val vipExpiresAt: Long? = null,                // 会员到期时间
    val inboxTotal: Int = 0,                       // 收件箱总消息数
    val inboxUnreadTotal: Int = 0,                 // 未读消息总数
    val replyInboxTotal: Int = 0,                  // 回复类别信件总数
    val replyInboxUnreadTotal: Int = 0,            // 未读回复
    val likeInboxTotal: Int = 0,                   // 获赞类别信件总数
    val likeInboxUnreadTotal: Int = 0,             // 未读点赞数
    val systemInboxTotal: Int = 0,                 // 系统通知信件总数
    val systemInboxUnreadTotal: Int = 0,           // 未读系统通知数
    val cachedAtMillis: Long = 0L,                 // 本地缓存时间戳（毫秒）
)
