/*
 * Carries a nullable list of Long ids, which defaults to null when absent.
 */
package app.dto

data class CommunityReplyInboxReadRequest(
    val ids: List<Long>? = null,
)
