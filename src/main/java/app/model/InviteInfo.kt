/*
 * Carries an invite code, invite link, valid and total invite counts, current reward days and
 * reward progress entries as a serializable data class.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to empty strings, zero counts and an empty list; only boundInviterCode is
 * nullable and stays null when absent.
 */
@SerialName("zlfqlu53UXF6JAmhymFHwUENiM_tg0unWNc_dcNQs8nI")
@Serializable
data class InviteInfo(
    @SerialName("zpt2ce-TkeVzGegGNDyqHZw")
    val inviteCode: String = "",
    @SerialName("zjSoFImlGrVF3b-wqmdDUOw")
    val inviteUrl: String = "",
    @SerialName("zG2BiLqY70QZuo0q4wIJP3UNiM_tg0unWNc_dcNQs8nI")
    val validInviteCount: Int = 0,
    @SerialName("zNkAI43NBni2EEc0QLu8mJUNiM_tg0unWNc_dcNQs8nI")
    val totalInviteCount: Int = 0,
    @SerialName("zAH4uzquyy1v4XTM-2hvUogQPSaUPph9CgIraltQo6Tg")
    val currentRewardDays: Int = 0,
    @SerialName("zUFSGzboMyV0zXGvJhiHWDQ")
    val rewards: List<RewardProgress> = emptyList(),
    @SerialName("zm2OB5v1griFzGLoMxhW580NiM_tg0unWNc_dcNQs8nI")
    val boundInviterCode: String? = null
)
