/*
 * Serializable pair of required device and impression identifiers.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded names come from these strings, so renaming the properties keeps the format.
 */
@SerialName(value = "zkW9Baz5gLsk7Gvv3BzYlxzgWRPosAFzv1-hthNoKYI8")
@Serializable
data class AdImpression(
    @SerialName(value = "z4FCHQsk0hfd0-9pe4Q1s4Q")
    val deviceId: String,
    @SerialName(value = "ztNzNF7nLRYDrap3idTrefQ")
    val impressionId: String,
)
