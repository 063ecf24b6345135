/*
 * Wraps a tag ItemList whose single field alone is serialized through PayloadSerializer.
 */
package api

import b7.ItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("TopicTagsData")
@Serializable
data class TopicTagsData(
    @Serializable(with = PayloadSerializer::class)
    val tags: ItemList
)
