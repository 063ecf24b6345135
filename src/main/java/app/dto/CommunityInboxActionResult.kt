/*
 * Wraps the outcome of an inbox action, and affected defaults to null when omitted.
 */
package app.dto

data class CommunityInboxActionResult(
    val affected: Int? = null
)
