/*
 * Holds a post's text plus an optional parent reply, target user, linked MangaBookmark entries and
 * image URLs for kotlinx.serialization. Only content has no default, so it is the only field that
 * must be given.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This string, not the class name, is the serial name used to identify the type when encoded.
 */
@SerialName("zLmgzIDR-KxANR2qCj7lDvnGzwW20br9jzOnbxoA4tMU")
@Serializable
data class PostRequest(
    @SerialName("z6wuDcXcqStNwUkS-xT3Now") val content: String,
    @SerialName("zBL_I0q-clMBG_plU9F8POg") val parentReplyId: String? = null,
    @SerialName("zMj6IV1uSSTRhbSIcHtOvmQ") val replyToUserId: String? = null,
    @SerialName("zGOvgbKY8ibYCGQHrZI78zw") val linkedMangas: List<MangaBookmark> = emptyList(),
    @SerialName("z7FliN61cxnK_8dOy8Nz01Q") val imageUrls: List<String> = emptyList()
) {
    companion object
}
