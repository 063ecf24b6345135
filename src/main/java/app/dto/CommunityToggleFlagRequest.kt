/*
 * Carries one required boolean, enabled, with no default, so every caller must supply it.
 */
package app.dto

data class CommunityToggleFlagRequest(
    val enabled: Boolean
)
