/*
 * Groups a thread id with a root reply and a target reply, none of them nullable.
 */
package app.dto

data class CommunityReplyContextDto(
    val threadId: String,
    val rootReply: CommunityReplyDto,
    val targetReply: CommunityReplyDto
)
