/*
 * Serializable chapter identifier made of source, manga and chapter ids, each nullable and
 * defaulting to null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys are these serial names, not the property names.
 */
@SerialName("z-4qLvzblhvoJsohbc198QtHi43arhBy01QE_SF0kBQc")
@Serializable
data class ChapterKey(
    @SerialName("zdCNzWNtzGiuNnKS2mf4CsQ") val sourceId: Long? = null,
    @SerialName("zj3sR4AAVAtj_Ue11PEr3Dw") val mangaId: String? = null,
    @SerialName("zeOZBja1fv0ETsrOurX3bdQ") val chapterId: String? = null,
)
