/*
 * Models one serialized page of list results; every field defaults to null, so a payload missing a
 * key still decodes.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zs9NbyihYJ41HXc_08YvXFIl-HezLupK-cXJg8jZnsh4")
data class ListPage(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<ListItem>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: PageRequest? = null,
    @SerialName("zI51LgiTmI9P-6m1cSVkmBw")
    val total: Int? = null,
    @SerialName("zrYFhraLgeMpZMrLFfNDEbA")
    @AlternativeNames("z9kIaMh0phD9YhkZLaajuPA", "zBqjR7MN_POg98vOsWpbF4Q")
    val unreadTotal: Int? = null
) {
    /**
     * Joins the four fields between x separators; null fields print as null.
     */
    override fun toString(): String {
        return "x${items}x${page}x${total}x${unreadTotal}x"
    }
}
