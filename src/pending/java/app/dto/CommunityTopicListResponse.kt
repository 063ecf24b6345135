/*
 * Envelope of code, message and nullable topic list data, where data has no default.
 */
package app.dto

data class CommunityTopicListResponse(
    val code: Int,
    val msg: String,
    val data: TopicListData?
)
