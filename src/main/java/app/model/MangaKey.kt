/*
 * Pairs a source id with a manga id as one serializable key, and data-class equality compares both
 * ids.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zzD349it-hlmXlTuPmjOoldDquRRGwpbNTALnt1X0HSWzqv-5nD9CsZmLg1KfkLXx")
data class MangaKey(
    @SerialName("zdCNzWNtzGiuNnKS2mf4CsQ")
    val sourceId: Long,

    @SerialName("zj3sR4AAVAtj_Ue11PEr3Dw")
    val mangaId: Long
)
