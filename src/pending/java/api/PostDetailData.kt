/*
 * Bundles a post, its comment ItemList and a pageload flag; PostDetailDataSerializer handles its
 * serialization.
 */
package api

import b7.ItemList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("PostDetailData")
@Serializable(with = PostDetailDataSerializer::class)
data class PostDetailData(
    val post: ReplyCreateRequest,
    val comment: ItemList,
    val pageload: Boolean
)
