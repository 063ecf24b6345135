/*
 * Serializable middle layer that wraps one SearchMedia and is itself held by SearchResult.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName(value = "ALSearchPage")
@Serializable
data class SearchPage(
    @SerialName(value = "Page")
    val page: SearchMedia,
) {
    override fun toString(): String = "ALSearchPage(page=$page)"
}
