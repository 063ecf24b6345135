/*
 * Serializable record of a created post's id and text, with the text handled by TextSerializer.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CreatePostResponse")
data class CreatePostResponse(
    val id: Int,
    @Serializable(with = TextSerializer::class)
    val text: String,
)
