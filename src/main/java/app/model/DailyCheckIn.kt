/*
 * Holds one day's check-in entry as a value that kotlinx.serialization can encode and decode, with
 * equality, hashing and a text form built from the same five fields in declaration order.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zt3PdHed_IQTkS5--0pcMrw")
class DailyCheckIn(
    @SerialName("zo5OLxHVFCy2HSlYHjYw85A") val weekday: Int = 1,
    @SerialName("zG77eRH2qeNc9ISQzMBpaOQ") val label: String = "",
    @SerialName("zTQoDXjkjMfp2ZaqZyic4pQ") val taskCoins: Int = 0,
    @SerialName("z2ryv7xKlDzSM21KPNq6Aog") val isToday: Boolean = false,
    @SerialName("zS2isb8ofHHgFVjrVW3W-dQ") val checkedIn: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        // Null or any other type is unequal; otherwise every field must match.
        val tmpOther = other as? DailyCheckIn ?: return false
        if (this.weekday != tmpOther.weekday) return false
        if (this.label != tmpOther.label) return false
        if (this.taskCoins != tmpOther.taskCoins) return false
        if (this.isToday != tmpOther.isToday) return false
        if (this.checkedIn != tmpOther.checkedIn) return false
        return true
    }
    override fun hashCode(): Int {
        // Fields are mixed in the order equals checks them, so equal objects get equal hashes.
        var result = weekday.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + taskCoins.hashCode()
        result = 31 * result + isToday.hashCode()
        result = 31 * result + checkedIn.hashCode()
        return result
    }
    override fun toString(): String = buildString {
        // Fields are wrapped in x separators, e.g. weekday 2, label a, coins 5, today true, not
        // checked in gives x2xax5xtruexfalsex.
        append("x")
        append(this@DailyCheckIn.weekday)
        append("x")
        append(this@DailyCheckIn.label)
        append("x")
        append(this@DailyCheckIn.taskCoins)
        append("x")
        append(this@DailyCheckIn.isToday)
        append("x")
        append(this@DailyCheckIn.checkedIn)
        append("x")
    }
}
