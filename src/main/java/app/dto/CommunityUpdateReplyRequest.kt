/*
 * Request body holding the replacement text for a community reply update.
 */
package app.dto

data class CommunityUpdateReplyRequest(
    val content: String
)
