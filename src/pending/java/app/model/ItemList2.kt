/*
 * Wraps a serializable list of Item values, which decodes as empty when missing.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zEwMzv5qbvojR0Vw7y0q4_z_ZIfHKNx6XoMI9htGTUZA")
data class ItemList2(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<Item> = emptyList()
)
