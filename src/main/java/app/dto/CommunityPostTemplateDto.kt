package app.dto

import kotlinx.serialization.Serializable

/**
 * 社区帖子模板
 */
@Serializable
data class CommunityPostTemplateDto(
    val id: String? = null,
    val name: String? = null,
    val allowLinkedManga: Boolean? = null,
    val fields: List<CommunityPostTemplateFieldDto>? = null
)
