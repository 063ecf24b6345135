/*
 * Serializable holder for one optional count, which is null when it is absent from the input.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zWVo6-PCxMmqOJa5Waannrn0WYDlUWF6-QY2Ro1802xM")
@Serializable
data class AffectedRows(
    @SerialName("ziMnBsJ-9syxAQULzGtIkUg")
    val affected: Int? = null
) {
    /**
     * A null count prints as xnullx.
     */
    override fun toString(): String = "x" + affected + "x"
}
