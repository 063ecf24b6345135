/*
 * Pairs a nullable item list with nullable page data under fixed serial names, and both default to
 * null when absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z2kzCnIvv7dOujKsxw5Gw2_5KmugbUuGcjqY5bN85HRE")
data class PageResult2(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<Item3>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: Page2? = null,
) {
    /**
     * Null parts print as the text null between the x separators.
     */
    override fun toString(): String = "x" + items + "x" + page + "x"
}
