/*
 * Holds a list, a page-load flag and a numeric code, serialized through
 * CommunityIndexDataSerializer.
 */
package api

import b7.c
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = CommunityIndexDataSerializer::class)
@SerialName("CommunityIndexData")
 data class CommunityIndexData(
    val list: c,
    val pageload: Boolean,
    val code : Int
)
