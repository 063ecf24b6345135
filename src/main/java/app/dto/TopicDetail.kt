package app.dto

/**
 * 圈子帖子详情
 */
data class TopicDetail(
    val id: Int,
    val name: String,
    val text: String,
    val upic: String,
    val uid: Int,
    val nickname: String,
    val tags: List<String>,
    val postNum: Int,
    val bookNum: Int,
    val comicNum: Int,
    val listenNum: Int,
    val isZan: Boolean
)
