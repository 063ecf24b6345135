/*
 * Serializable wrapper holding one item list under the key list.
 */
package api

import model.ItemList
import model.defaultItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent list key falls back to defaultItemList().
 */
@Serializable
@SerialName("FeedbackData")
data class FeedbackData(
    @SerialName("list") val list: ItemList = defaultItemList(),
)
