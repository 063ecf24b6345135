/*
 * Serializable item with an id, text and display order; every field has a default, so a missing
 * key decodes to it.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zg1tpc0dE9OvWiJ93Phud2w")
data class ItemInfo(
    @SerialName("zJKou70ruHJCL49w6-ejiTQ")
    val id: Long = 0,

    @SerialName("zVJ5-j04MyHLC6a-tUrYwbA")
    val text: String = "",

    @SerialName("zx0fvOto5iCh1KqTx6QhtaQ")
    val displayOrder: Int = 0
)
