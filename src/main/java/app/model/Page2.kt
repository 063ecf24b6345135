/*
 * Carries cursor-based paging state decoded with kotlinx.serialization; both fields default to
 * null when their opaque serial keys are absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zYjYOJoWEzD2iRGJiN93yOBamromwTBZvwpHPFAe5Ytc")
data class Page2(
    @SerialName("zSbnUf8Mh1Yyk8gIwZr6ZvA")
    val nextCursor: String? = null,
    @SerialName("zDoJsf8e-8vqerfiUbMSocQ")
    val hasMore: Boolean? = null
) {
    /**
     * With nextCursor null and hasMore false, this gives xnullxfalsex.
     */
    override fun toString(): String = "x" + nextCursor + "x" + hasMore + "x"

    companion object
}
