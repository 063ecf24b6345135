/*
 * Outermost serializable wrapper, so decoded media are reached through data, then Page, then
 * media.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName(value = "ALSearchResult")
@Serializable
data class SearchResult(
    val data: SearchPage,
) {
    override fun toString(): String = "ALSearchResult(data=$data)"
}
