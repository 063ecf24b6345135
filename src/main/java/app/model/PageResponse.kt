/*
 * Serializable response with an optional MangaComment list and PageRequest; either key may be
 * absent and then decodes as null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zQF_8-jcalhY_WyDWjzg3MASBDyuKkcOvR5PjmhBCQKrdXtXU5dd6sWQu-sJQLlFv")
data class PageResponse(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<MangaComment>? = null,

    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: PageRequest? = null
)
