/*
 * Pairs an accepted flag with a RewardState2 status; a missing status key decodes to a
 * default-built RewardState2.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zoO0anD1Rwd_WegzUMapmUNXqQe1AFRikUHCHQ2M6j4s")
data class Acceptance(
    @SerialName("zFcyfKZtJejVuGndLrzR6rQ") val accepted: Boolean = false,
    @SerialName("zEWsnMDxRKO3S04qFP2srgA") val status: RewardState2 = RewardState2()
)
