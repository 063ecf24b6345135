/*
 * Serializable author record whose fields all default to null, so absent keys still decode.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommunityAuthorDto(
    val userId: String? = null,
    val username: String? = null,
    val avatarUrl: String? = null,
    val role: String? = null,
    val nameColor: String? = null
)
