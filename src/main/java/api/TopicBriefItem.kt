/*
 * Serializable topic id and name, both required when decoding.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("TopicBriefItem")
@Serializable
data class TopicBriefItem(
    val id: Int,
    val name: String,
)
