/*
 * Holds an optional title, content and tag list, each defaulting to null.
 */
package app.dto

data class CommunityUpdateThreadRequest(
    val title: String? = null,
    val content: String? = null,
    val tags: List<String>? = null
)
