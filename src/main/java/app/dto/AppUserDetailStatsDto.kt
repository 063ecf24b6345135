package app.dto

/**
 * 用户统计数据（字段均可选）。
 */
data class AppUserDetailStatsDto(
    /** 帖子数 */
    val threadCount: Int? = null,
    /** 评论数 */
    val replyCount: Int? = null,
    /** 帖子获赞数 */
    val threadLikeCount: Int? = null,
    /** 收藏数 */
    val threadFavoriteCount: Int? = null,
    /** 评论获赞数 */
    val replyLikeCount: Int? = null,
)
