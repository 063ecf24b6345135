package eu.kanade.tachiyomi.ui.community.remote

import app.dto.CommunityPostTemplate

/**
 * Defaults give an empty, unsubmitted draft with no template and linked manga allowed.
 */
data class CommunityNewThreadState(
    val title: String = "",
    val content: String = "",
    val linkedMangas: List<CommunityLinkedMangaResponse> = emptyList(),
    val allowLinkedManga: Boolean = true,
    val postTemplate: CommunityPostTemplate? = null,
    val templateFieldValues: Map<String, String> = emptyMap(),
    val submitting: Boolean = false,
    val error: String? = null,
    val done: Boolean = false,
)
