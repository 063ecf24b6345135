/*
 * Serializable holder for an optional list of Long ids, null when absent.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zs9NbyihYJ41HXc_08YvXFDDcxRtu6Zi47v8agOu-law")
/**
 * Generic ids payload.
 */
public data class IdsPayload(@SerialName("zJ8u1VrjPhy0pbZr1iBf32A") public val ids: List<Long>? = null) {
    /**
     * A null list prints as xnullx.
     */
    override fun toString(): String = "x" + ids + "x"
}
