package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/** Listing with its `page` descriptor, the total and the unread total. */
@Serializable
@SerialName("zlYOaSnENS6d9oOMMxtgVJatSw2j6TxEfh6aqgqFgD1A")
data class PageResult(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww") val items: List<Item2>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw") val page: PageRequest? = null,
    @SerialName("zI51LgiTmI9P-6m1cSVkmBw") val total: Int? = null,
    @SerialName("zrYFhraLgeMpZMrLFfNDEbA")
    @JsonNames("z9kIaMh0phD9YhkZLaajuPA", "zBqjR7MN_POg98vOsWpbF4Q") val unreadTotal: Int? = null,
)
