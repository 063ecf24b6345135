/*
 * Serializable holder for a list of Media items, the innermost layer beneath SearchPage.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName(value = "ALSearchMedia")
@Serializable
data class SearchMedia(
    val media: List<Media>,
) {
    /**
     * Prints the serial name ALSearchMedia rather than the class name.
     */
    override fun toString(): String = "ALSearchMedia(media=$media)"
}
