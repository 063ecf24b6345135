/*
 * Holds one day's check-in state, its coin and multiplier fields and a list of DailyCheckIn
 * entries, as a value that kotlinx serialization can encode and decode.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any key still decodes. Keys on the wire are
 * the given serial names, not the property names.
 */
@Serializable
@SerialName("zz1xIEv4iG32vg_f4rOb33owxWioSNOXay__NepFCmqQ")
data class DailyCheckIn2(
    @SerialName("zm6z3nlU1NbwcWoLo88et7g")
    val statDate: String = "",
    @SerialName("zo5OLxHVFCy2HSlYHjYw85A")
    val weekday: Int = 1,
    @SerialName("zS2isb8ofHHgFVjrVW3W-dQ")
    val checkedIn: Boolean = false,
    @SerialName("zxIxDuxa5u3x_psX1ywBjFw")
    val baseTaskCoins: Int = 0,
    @SerialName("zchaEEZX_aIsw1KvRCv08NA")
    val multiplier: Int = 1,
    @SerialName("zlKv1nGOt3r2pFJLriCrWBA")
    val bonusTaskCoins: Int = 0,
    @SerialName("zN74UBmHQsTol3azvdPwpLQ")
    val hasMultiplierAd: Boolean = false,
    @SerialName("z3umNEcjWWDnoQaKSo-uwMxmGU8tVeSZCfK0BiWY3xmQ")
    val canUseMultiplierAd: Boolean = false,
    @SerialName("zywKKA_zdXBTKw6xKGl7wrg")
    val weekly: List<DailyCheckIn> = emptyList()
)
