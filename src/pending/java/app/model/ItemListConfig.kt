/*
 * Serializable pairing of feed items with a page-load flag.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both properties have defaults, so an absent items key yields an empty list and an absent
 * pageload key yields false.
 */
@SerialName("zm8yPRAa9qp39ncGq2cmJww")
@Serializable
data class ItemListConfig(
    @SerialName("zKRfe2PsGFsucEED5W3i6_A")
    val items: List<FeedItem> = emptyList(),
    @SerialName("zJyQym7xQxmhZYi0ke-_cDg")
    val pageload: Boolean = false
)
