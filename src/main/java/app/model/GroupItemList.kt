/*
 * Pairs a nullable list of MangaComment with a nullable CursorPage for kotlinx.serialization, and
 * compares instances by value.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zmVmu_n_1xnEzd233AiHmTx1X_P58Gsp-IIjb5mCsmXY")
@Serializable
class GroupItemList(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<MangaComment>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: CursorPage? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupItemList) return false
        // List equality is element-wise and order-sensitive, so the same comments in another order
        // make the objects unequal.
        if (items != other.items) return false
        if (page != other.page) return false
        return true
    }

    override fun hashCode(): Int {
        var result = items?.hashCode() ?: 0
        result = 31 * result + (page?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields print as the text null between the x separators.
     */
    override fun toString(): String {
        return "${'x'}${items}${'x'}${page}${'x'}"
    }
}
