/*
 * Serializable list of Item values paired with an update time; missing keys decode to zero and an
 * empty list.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zdp7FUvSQy5n7LdGYOxkrljh9ONTy0u5NOoHAXOCcPCw")
@Serializable
data class UpdateBatch(
    @SerialName("zEDJiGY3OYa4xBdGexBsj4w")
    val updatedAt: Long = 0,
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<Item> = emptyList()
)
