/*
 * Pairs a device identifier with a list of option ids as a serializable value whose equality, hash
 * and string form use both fields.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("zxYHBQSW6vin1eOjlx5u13Ad6QrdjWGq2iVJrVmP5icI")
@Serializable
class DeviceOptions(
    @SerialName("z4FCHQsk0hfd0-9pe4Q1s4Q") private val deviceId: String,
    @SerialName("zK7u4MwkhS9lnnrcAYQmjGw") private val optionIds: List<Long>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceOptions) return false

        if (deviceId != other.deviceId) return false
        // List equality is element-wise and order-sensitive, so the same ids in another order make
        // the objects unequal.
        if (optionIds != other.optionIds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        result = 31 * result + optionIds.hashCode()
        return result
    }

    override fun toString(): String {
        return "x${deviceId}x${optionIds}x"
    }
}
