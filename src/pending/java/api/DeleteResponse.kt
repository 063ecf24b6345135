/*
 * Serializable response holding a single text field that TextSerializer reads and writes.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("DeleteResponse")
data class DeleteResponse(
    @Serializable(with = TextSerializer::class) val text: String
)
