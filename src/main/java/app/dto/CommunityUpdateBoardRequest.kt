/*
 * Board update body in which every field, including the post template, is optional and defaults to
 * null.
 */
package app.dto

data class CommunityUpdateBoardRequest(
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val sort: Int? = null,
    val enabled: Boolean? = null,
    val allowLinkedManga: Boolean? = null,
    val postTemplate: CommunityPostTemplateDto? = null
)
