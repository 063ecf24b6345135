package app.dto

import api.ReplyPage

/**
 * 帖子列表数据
 */
data class TopicListData(
    val list: List<ReplyPage>,
    val pageload: Boolean
)
