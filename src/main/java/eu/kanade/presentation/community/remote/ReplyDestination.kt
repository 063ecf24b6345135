/*
 * Names where a reply opens. Nested also carries the root reply the target sits under; Thread
 * carries only the thread id and target reply.
 */
package eu.kanade.presentation.community.remote

import app.dto.CommunityReplyDto as CommunityPost

sealed interface ReplyDestination {
    data class Nested(
        val threadId: String,
        val rootReply: CommunityPost,
        val targetReply: CommunityPost,
    ) : ReplyDestination

    data class Thread(
        val threadId: String,
        val targetReply: CommunityPost,
    ) : ReplyDestination
}
