/*
 * Immutable snapshot of reply image URLs, upload progress and last error.
 */
package eu.kanade.tachiyomi.ui.community.remote

data class CommunityReplyImagesState(
    val imageUrls: List<String> = emptyList(),
    val uploading: Boolean = false,
    val error: String? = null,
)
