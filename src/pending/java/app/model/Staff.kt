/*
 * Serializable holder for a list of ClaimToken values stored under the key edges.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName(value = "ALStaff")
@Serializable
data class Staff(
    val edges: List<ClaimToken>,
) {
    /**
     * Prints the serial name ALStaff, not Staff.
     */
    override fun toString(): String = "ALStaff(edges=$edges)"
}
