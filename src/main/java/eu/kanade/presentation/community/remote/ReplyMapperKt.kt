/*
 * Combines, deduplicates and time-orders community replies, and picks a reply destination from a
 * reply context. mergeReplies and dedupeAndSortReplies both rely on parseTimestamp, which sends a
 * missing or unreadable time to Long.MIN_VALUE.
 */
package eu.kanade.presentation.community.remote

import java.time.Instant
import app.dto.CommunityReplyContextDto as ThreadReplies
import app.dto.CommunityReplyDto as CommunityPost

/**
 * Because of Long.MIN_VALUE, replies without a usable time sort ahead of all timed ones.
 */
fun parseTimestamp(value: String?): Long = parseTimestampMillis(value) ?: Long.MIN_VALUE

fun mergeReplies(replyTo: CommunityPost?, replies: List<CommunityPost>): List<CommunityPost> {
  // A null target, or one with a null id, falls back to deduplicating replies alone.
  val loadedReplyTo = replyTo?.takeIf { target -> target.id != null }
    ?: return dedupeAndSortReplies(replies)
  // The target goes first and its other copies are dropped, so the target's own data is the copy
  // that survives.
  val merged = listOf(loadedReplyTo) + replies.filter { reply -> reply.id != loadedReplyTo.id }
  return dedupeAndSortReplies(merged)
}

/**
 * A target with no parent goes to the thread; any other goes to a nested destination.
 */
fun toReply(context: ThreadReplies): ReplyDestination =
  if (context.targetReply.parentReplyId == null) {
    ReplyDestination.Thread(context.threadId, context.targetReply)
  } else {
    ReplyDestination.Nested(
      threadId = context.threadId,
      rootReply = context.rootReply,
      targetReply = context.targetReply,
    )
  }

fun dedupeAndSortReplies(replies: List<CommunityPost>): List<CommunityPost> {
  // The first reply for each id wins, and a second null-id reply is dropped too; sortedBy is
  // stable, so equal times keep their order.
  val seenIds = HashSet<String?>()
  return replies.filter { reply -> seenIds.add(reply.id) }
    .sortedBy { reply -> parseTimestamp(reply.createdAt) }
}

// Accepts epoch seconds (10 digits), epoch milliseconds (13 digits) or an ISO-8601 instant.
private fun parseTimestampMillis(value: String?): Long? {
  if (value.isNullOrBlank()) return null
  return when {
    // For example, "1234567890" becomes 1234567890000. Digit strings of other lengths go to
    // Instant.parse, fail, and yield null.
    value.length == 10 && value.all(Char::isDigit) ->
      value.toLongOrNull()?.times(1000)
    value.length == 13 && value.all(Char::isDigit) ->
      value.toLongOrNull()
    else -> runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()
  }
}
