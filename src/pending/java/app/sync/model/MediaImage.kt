/*
 * Serializable image record whose url, height and width default to null when absent from input.
 */
package app.sync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MUImage")
data class MediaImage(
    val url: ImageUrl? = null,
    val height: Int? = null,
    val width: Int? = null,
)
