/*
 * Wraps a response's integer code, message and optional page of items in a serializable value with
 * field-by-field equality; absent keys decode to 0, an empty message and null.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zeuhLsIDNJnuZZULDsilLCHWus1ZVBv7R3pXYPQbdYqo")
@Serializable
class ApiResponse4(
    @SerialName("z2rAEGR-CT0Uy7q44E3LVbw") private val code: Int = 0,
    @SerialName("zr47QqhmQAJ-hIoR_aEKdUA") private val msg: String = "",
    @SerialName("zXBkribbOLxFphzBB8p8kfg") private val data: PagedItems? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ApiResponse4) return false

        if (code != other.code) return false
        if (msg != other.msg) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        // Null data adds 0, and data equality and hashing defer to PagedItems' own
        // implementations.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // With all defaults this yields "x0xxnullx".
        return "x${code}x${msg}x${data}x"
    }
}
