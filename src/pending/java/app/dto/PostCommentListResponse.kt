package app.dto

/**
 * 社区评论列表响应
 */
data class PostCommentListResponse(
    val code: Int,
    val msg: String,
    val data: CommentListData?
)
