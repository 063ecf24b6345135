/*
 * Serializable category record in which every field has a default, so input missing any key still
 * decodes with 0, blank strings or defaultItemList().
 */
package api

import b7.ItemList
import b7.defaultItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("FeedbackCategory")
data class FeedbackCategory(
    val id: Int = 0,
    val title: String = "",
    val icon: String = "",
    val items: ItemList = defaultItemList(),
)
