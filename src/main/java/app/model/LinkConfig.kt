/*
 * Serializable holder for an optional URL.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing url key decodes to null.
 */
@SerialName(value = "zsttfcb9XMvzvsrT39BoqodTpauu1aFfp56ijGQlO0yI")
@Serializable
data class LinkConfig(
    @SerialName(value = "zJ9R3NOhYaKnp5wKsAOoAMg")
    val url: String? = null,
)
