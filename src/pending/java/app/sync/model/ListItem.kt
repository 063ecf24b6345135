/*
 * Serializable list entry whose fields all default to null, so missing keys still decode; listId
 * uses the key list_id.
 */
package app.sync.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("MUListItem")
data class ListItem(
    val series: Series? = null,
    @SerialName("list_id")
    val listId: Long? = null,
    val status: ListStatus? = null,
    val priority: Int? = null,
)
