/*
 * Holds a community index page (an item list, a pageload flag and a status code) and is encoded
 * and decoded only through CommunityIndexDataSerializer.
 */
package app.feed.serial

import collection.ItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("CommunityIndexData")
@Serializable(with = CommunityIndexDataSerializer::class)
data class CommunityIndexData(
    val list: ItemList,
    val pageload: Boolean,
    val code: Int
)
