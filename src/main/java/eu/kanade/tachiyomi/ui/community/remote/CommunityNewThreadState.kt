/*
 * Immutable UI state for composing a new thread: title, content, linked manga bookmarks, an
 * optional post template with string-keyed field values, image URIs, and flags for submitting,
 * uploading and completion.
 */
package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityPostTemplateDto
import app.model.MangaBookmark

data class CommunityNewThreadState(
    val title: String = "",
    val content: String = "",
    val linkedMangas: List<MangaBookmark> = emptyList(),
    val allowLinkedManga: Boolean = true,
    val postTemplate: CommunityPostTemplateDto? = null,
    val templateFieldValues: Map<String, String> = emptyMap(),
    val submitting: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
    val canAttachImages: Boolean = false,
    val selectedImageUris: List<String> = emptyList(),
    val uploadingImages: Boolean = false,
)
