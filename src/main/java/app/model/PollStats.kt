/*
 * Serializable poll summary with two counts and a list of PollOption entries.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The defaults of zero and an empty list let decoding succeed when any key is missing.
 */
@SerialName("zOVHqmjoHHbWYMZG7RMnO7Q")
@Serializable
data class PollStats(
    @SerialName("z2fqSMBi2A0JFXEMEln-a7kNiM_tg0unWNc_dcNQs8nI")
    val participantCount: Long = 0L,

    @SerialName("zwfMsoZdHl5E_SwIqXynaiA")
    val displayCount: Long = 0L,

    @SerialName("zLHKpgP8U4gsL8MbR8AA_pw")
    val options: List<PollOption> = emptyList()
)
