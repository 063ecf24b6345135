/*
 * Wraps one staff name in a node serialized as ALStaffNode, whose text form also uses that serial
 * name.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ALStaffNode")
data class StaffNode(
    val name: StaffName
) {
    override fun toString(): String = "ALStaffNode(name=$name)"
}
