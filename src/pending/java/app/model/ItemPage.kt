/*
 * Pairs a list of Item3 with a PageRequest; both default to null, so absent keys decode without
 * error.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("z1cXb0wxuLrtEzVC97GTZUioplFwIhi_Xzi2Jigk_bJs")
@Serializable
data class ItemPage(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<Item3>? = null,
    @SerialName("z-MFmhAzROgpDi82zt3l9mw")
    val page: PageRequest? = null,
)
