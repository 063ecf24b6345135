/*
 * Bundles a UserProfile, UserStats, CommunityThread and CommunityPost lists, and a PageRequest for
 * each list. Every field is nullable and defaults to null, so keys missing from the input decode
 * without error.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded keys are these SerialName strings, not the Kotlin property or class names, so
 * renaming a property leaves the wire format unchanged.
 */
@SerialName("zguqkIOg9G_-PQXSsjjUUEiWw46vMqLZNpTjiR8nnP1E")
@Serializable
data class ProfileResponse(
    @SerialName("zajzzLMoiF_n_pWrh0KuGYw") val profile: UserProfile? = null,
    @SerialName("z_UnCaGWtWZMigkT6egT2VA") val stats: UserStats? = null,
    @SerialName("ze48MkOYdyZwjg3DwPImFyQ") val threads: List<CommunityThread>? = null,
    @SerialName("zCSRXbEaa6jNVJnEm5SwEYA") val replies: List<CommunityPost>? = null,
    @SerialName("zJNoKqxcrK0C5-ZO7aqzN6Q") val threadPage: PageRequest? = null,
    @SerialName("zSV_HpvQz3c0iFMy5oYJW5Q") val replyPage: PageRequest? = null
) {
    companion object
}
