/*
 * Serializable record of a created comment's id and text, with the text handled by TextSerializer.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CreateCommentResponse")
data class CreateCommentResponse(
    val id: Int,
    @Serializable(with = TextSerializer::class)
    val text: String,
)
