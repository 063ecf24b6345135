/*
 * Serializable wrapper around a nullable list of BoardDetails.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing key decodes to null rather than to an empty list.
 */
@SerialName("zb7Tnfc9XTN_E8u_vuVZLfI9SudqUFF06nD2BjfjIb1c")
@Serializable
data class OptionList(
    @SerialName("zE5XwRU3iQDPtn10rFfxOww")
    val items: List<BoardDetails>? = null
)
