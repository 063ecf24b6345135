/*
 * Wraps a nullable Announcement list for serialization; an absent key decodes to null, not to an
 * empty list.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("z3ECO8OMeqbHjy64MkFZGqJQFF2Ycugm68eQA0OVyKUo")
data class ItemList3(@SerialName("zE5XwRU3iQDPtn10rFfxOww")
                           val items: List<Announcement>? = null)
