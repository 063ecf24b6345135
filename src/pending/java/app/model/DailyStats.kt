/*
 * Serializable daily counters where every property has a default, so missing keys decode to zero
 * counts, a limit of three and no trigger.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire keys are the SerialName strings, so renaming a property keeps the format.
 */
@SerialName("zJ3z1RHH0NmxbWnASycDTJgd6QrdjWGq2iVJrVmP5icI")
@Serializable
data class DailyStats(
    @SerialName("zm6z3nlU1NbwcWoLo88et7g")
    val statDate: String = "",
    @SerialName("zhk3X2PEg8N0bU61712xa6Q")
    val completedCount: Int = 0,
    @SerialName("z40WXVvQ0bFPGjIu3OhnA_w")
    val dailyLimit: Int = 3,
    @SerialName("zWwjQ8j7elgvqnvlVDm5VIg")
    val readingSeconds: Int = 0,
    @SerialName("zzsyZ45p-B4heUwq6MYM7Cw")
    val nextTrigger: ReadingAdTrigger? = null
)
