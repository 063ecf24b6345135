/*
 * Holds the immutable form state for editing a community board, starting in loading with empty
 * text fields, the board enabled and no template.
 */
package eu.kanade.tachiyomi.ui.community.remote

/**
 * The sort value is a String that defaults to "0", not a number; the template name and fields
 * start empty even when templateEnabled is switched on.
 */
data class CommunityEditBoardState(
    val loading: Boolean = true,
    val name: String = "",
    val description: String = "",
    val iconUrl: String = "",
    val sort: String = "0",
    val enabled: Boolean = true,
    val allowLinkedManga: Boolean = true,
    val templateEnabled: Boolean = false,
    val templateName: String = "",
    val templateFields: List<app.dto.CommunityPostTemplateFieldDto> = emptyList(),
    val submitting: Boolean = false,
    val error: String? = null,
)
