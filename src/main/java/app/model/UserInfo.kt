/*
 * Holds optional user profile fields for kotlinx.serialization, and every property defaults to
 * null, so input lacking any key still decodes.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName strings, not the Kotlin names, are the serialized keys.
 */
@SerialName("z3gOTAFNQKYjhLEDrVfGuRwd6QrdjWGq2iVJrVmP5icI")
@Serializable
data class UserInfo(
    @SerialName("zBlQUk3goxOsIRUvnHfKeEw")
    val userId: String? = null,
    @SerialName("z9R7CMYpreXH0QHKdUN9rLg")
    val username: String? = null,
    @SerialName("zjjzeu_w__xpQUk4eOXbfdw")
    val avatarUrl: String? = null,
    @SerialName("zN0LknltB_X8tjqJffo5jFQ")
    val role: String? = null,
    @SerialName("zx81BYnJLdiBESshdfZRemw")
    val nameColor: String? = null
)
