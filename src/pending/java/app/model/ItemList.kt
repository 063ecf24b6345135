/*
 * Carries a nullable list of CommunityPost and a nullable Page2 for kotlinx.serialization, both
 * defaulting to null so missing keys still decode.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zyVXJ75vg_qHJV_-YYNm6QY9SudqUFF06nD2BjfjIb1c")
@Serializable
class ItemList(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<CommunityPost>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: Page2? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemList) return false
        if (items != other.items) return false
        if (page != other.page) return false
        return true
    }

    /**
     * Combines the hashes as 31 * items + page, so with items null and a page hash of 5 the result
     * is 5.
     */
    override fun hashCode(): Int {
        var result = items?.hashCode() ?: 0
        result = 31 * result + (page?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "${'x'}${items}${'x'}${page}${'x'}"
    }
}
