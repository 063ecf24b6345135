/*
 * Content status change body; status must be given, while reason may be left null.
 */
package app.dto

data class CommunityUpdateContentStatusRequest(
    val status: String,
    val reason: String? = null
)
