package app.dto

/**
 * 帖子详情响应
 */
data class CommunityTopicDetailResponse(
    val code: Int,
    val msg: String,
    val data: TopicDetail?
)
