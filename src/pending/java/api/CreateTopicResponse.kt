/*
 * Carries an integer id and a text field that TextSerializer reads and writes.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("CreateTopicResponse")
@Serializable
data class CreateTopicResponse(
    val id: Int,
    @Serializable(with = TextSerializer::class) val text: String,
)
